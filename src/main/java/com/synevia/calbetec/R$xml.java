package com.synevia.calbetec;

/**
 * Compile-time constants: code compiled against them keeps these numbers until it is rebuilt.
 */
public final class R$xml {
  public static final int backup_rules = 2132148224;
  
  public static final int data_extraction_rules = 2132148225;
  
  public static final int file_paths = 2132148226;
  
  public static final int locales_config = 2132148227;
  
  public static final int widget_player = 2132148233;
  
  private R$xml() {}
}
