package listener;

/**
 * The device control screen (ActControlNew).
 */
public interface DeviceView {
}
