package app.params;

public final class ParamsWrapper extends i3.z_2<app.params.ParamsWrapper, app.params.ParamsWrapper.Builder> implements i3.t0_2 {
  public static final int PARAMS_FIELD_NUMBER = 1;
  private params.ExtraParams params_;
  public params.ExtraParams getParams() {
    return params_ == null ? params.ExtraParams.getDefaultInstance() : params_;
  }
 public static app.params.ParamsWrapper parseFrom(i3.i_2 data, i3.q_2 extensionRegistry)
      throws i3.c0_2 {
    return i3.z_2.D(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static app.params.ParamsWrapper getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  public static final class Builder extends
      i3.z_2.a_2<
          app.params.ParamsWrapper, app.params.ParamsWrapper.Builder> implements
      i3.t0_2 {
    private Builder() {
      super(app.params.ParamsWrapper.getDefaultInstance());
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
        return new app.params.ParamsWrapper();
      }
      case NEW_BUILDER: {
        return new app.params.ParamsWrapper.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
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
        i3.a1_2<app.params.ParamsWrapper> parser = PARSER;
        if (parser == null) {
          synchronized (app.params.ParamsWrapper.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new i3.z_2.b_2<app.params.ParamsWrapper>(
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


  private static final app.params.ParamsWrapper DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new app.params.ParamsWrapper();
    i3.z_2.I(
      app.params.ParamsWrapper.class, DEFAULT_INSTANCE);
  }

  private static volatile i3.a1_2<app.params.ParamsWrapper> PARSER;
}
