package app.params;

public final class VersionedParams extends i3.z_2<app.params.VersionedParams, app.params.VersionedParams.Builder> implements i3.t0_2 {
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  public static void setVersionOf(app.params.VersionedParams r, int v) {
    r.setVersion(v);
  }
  public final void setVersion(int value) {
    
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
      value.getClass();
  params_ = value;
    
    }
  public params.Params getParams() {
    return params_ == null ? params.Params.getDefaultInstance() : params_;
  }
 public static app.params.VersionedParams parseFrom(i3.i_2 data, i3.q_2 extensionRegistry)
      throws i3.c0_2 {
    return i3.z_2.D(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.params.VersionedParams getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static app.params.VersionedParams.Builder newBuilder() {
    return (app.params.VersionedParams.Builder) DEFAULT_INSTANCE.q();
  }
  public static final class Builder extends
      i3.z_2.a_2<
          app.params.VersionedParams, app.params.VersionedParams.Builder> implements
      i3.t0_2 {
    private Builder() {
      super(app.params.VersionedParams.getDefaultInstance());
    }
    public Builder setVersion(int value) {
      p();
      
      VersionedParams.setVersionOf(this.b, value);
      return this;
    }
    public Builder setParams(params.Params value) {
      p();
    
      
      
      VersionedParams.setParamsOf(this.b, value);
      return this;
    }
  }
  // Answers the message library's per-message operations.
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object t(
      i3.z_2.f_2 method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.params.VersionedParams();
      }
      case NEW_BUILDER: {
        return new app.params.VersionedParams.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "version_",
            "params_",
          };
          String info = "";
          return i3.z_2.C(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        i3.a1_2<app.params.VersionedParams> parser = PARSER;
        if (parser == null) {
          synchronized (app.params.VersionedParams.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new i3.z_2.b_2<app.params.VersionedParams>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final app.params.VersionedParams DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new app.params.VersionedParams();
    i3.z_2.I(
      app.params.VersionedParams.class, DEFAULT_INSTANCE);
  }

  private static volatile i3.a1_2<app.params.VersionedParams> PARSER;
}
