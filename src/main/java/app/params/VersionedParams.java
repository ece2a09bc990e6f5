/*
 * Defines a protobuf-lite message that pairs an int version with a nested params message. Callers
 * build it through newBuilder and the Builder setters. Each setter copies on write, then writes to
 * the builder's instance through the static helpers setVersionOf and setParamsOf. Callers can also
 * parse it with parseFrom. dynamicMethod answers the library's requests for fresh instances,
 * builders, the lazily created parser and the field table, all based on DEFAULT_INSTANCE, which
 * the static block creates and registers at class load.
 */
package app.params;

public final class VersionedParams extends com.google.protobuf.GeneratedMessageLite<app.params.VersionedParams, app.params.VersionedParams.Builder> implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  /**
   * Forwards to the instance setter so that the Builder can write into the instance it wraps.
   */
  public static void setVersionOf(app.params.VersionedParams r, int v) {
    r.setVersion(v);
  }
  public final void setVersion(int value) {
    
    // Any int, including 0 and negatives, is stored unchanged.
    version_ = value;
  }
  public int getVersion() {
    return version_;
  }

  public static final int PARAMS_FIELD_NUMBER = 2;
  private params.Params params_;
  public static void setParamsOf(app.params.VersionedParams r, params.Params v) {
    r.setParams(v);
  }
  public final void setParams(params.Params value) {
      // Dereferencing value means a null argument throws NullPointerException before params_ is
      // touched.
      value.getClass();
  params_ = value;
    
    }
  public params.Params getParams() {
    // For example, a message built with only setVersion(3) returns the Params default instance
    // here rather than null.
    return params_ == null ? params.Params.getDefaultInstance() : params_;
  }
 public static app.params.VersionedParams parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.params.VersionedParams getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static app.params.VersionedParams.Builder newBuilder() {
    // The builder is seeded from the default instance, so unset fields read as version 0 and
    // default params.
    return (app.params.VersionedParams.Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          app.params.VersionedParams, app.params.VersionedParams.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(app.params.VersionedParams.getDefaultInstance());
    }
    public Builder setVersion(int value) {
      // Makes the builder's instance a private copy before mutation, so the shared default
      // instance and messages already built stay unchanged.
      copyOnWrite();
      
      VersionedParams.setVersionOf(this.instance, value);
      return this;
    }
    public Builder setParams(params.Params value) {
      copyOnWrite();
    
      
      
      // A null value throws inside setParams after the copy has already been made, leaving the
      // copy's params unchanged.
      VersionedParams.setParamsOf(this.instance, value);
      return this;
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
        return new app.params.VersionedParams();
      }
      case NEW_BUILDER: {
        return new app.params.VersionedParams.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The order of these names matches the two fields, version then params, for the
          // library's field table.
          Object[] objects = new Object[] {
            "version_",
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
        // Same double-checked creation as the other message: the lock is taken only while no
        // parser exists yet.
        com.google.protobuf.Parser<app.params.VersionedParams> parser = PARSER;
        if (parser == null) {
          synchronized (app.params.VersionedParams.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<app.params.VersionedParams>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always reports initialized.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Operations not handled above are unsupported.
    throw new UnsupportedOperationException();
  }


  private static final app.params.VersionedParams DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new app.params.VersionedParams();
    // Registration at class load lets the library look up this default instance by class.
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      app.params.VersionedParams.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<app.params.VersionedParams> PARSER;
}
