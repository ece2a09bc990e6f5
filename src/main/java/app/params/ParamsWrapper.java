/*
 * Defines a protobuf-lite message that holds one nested message field, which callers read through
 * parseFrom from a ByteString and an extension registry. Parsing goes through the message library
 * with DEFAULT_INSTANCE as the template. The library calls dynamicMethod to get fresh instances,
 * builders, the parser and the field table. The static block creates and registers the default
 * instance at class load, and getDefaultInstance, the Builder and the parser all depend on it.
 */
package app.params;

public final class ParamsWrapper extends com.google.protobuf.GeneratedMessageLite<app.params.ParamsWrapper, app.params.ParamsWrapper.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int PARAMS_FIELD_NUMBER = 1;
  private params.ExtraParams params_;
  public params.ExtraParams getParams() {
    // An unset field reads as the nested type's default instance, so this getter never returns
    // null.
    return params_ == null ? params.ExtraParams.getDefaultInstance() : params_;
  }
 public static app.params.ParamsWrapper parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Throws InvalidProtocolBufferException on malformed bytes; the library fills a new instance
    // shaped by the default instance.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.params.ParamsWrapper getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          app.params.ParamsWrapper, app.params.ParamsWrapper.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      // Each builder starts from the shared default instance as its prototype.
      super(app.params.ParamsWrapper.getDefaultInstance());
    }
  }
  // Answers the message library's per-message operations.
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.params.ParamsWrapper();
      }
      case NEW_BUILDER: {
        return new app.params.ParamsWrapper.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Names the Java field that backs the message's single field in the library's field
          // table.
          Object[] objects = new Object[] {
            "params_",
          };
          String info = "";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // The volatile read skips locking once the parser exists, and the second read inside the
        // lock stops two racing threads from each installing a parser.
        com.google.protobuf.Parser<app.params.ParamsWrapper> parser = PARSER;
        if (parser == null) {
          synchronized (app.params.ParamsWrapper.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<app.params.ParamsWrapper>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Reports the message as initialized unconditionally.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Any operation not handled above is rejected.
    throw new UnsupportedOperationException();
  }


  private static final app.params.ParamsWrapper DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new app.params.ParamsWrapper();
    // Registration lets the library find the default instance by class before any parse or builder
    // call.
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      app.params.ParamsWrapper.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<app.params.ParamsWrapper> PARSER;
}
