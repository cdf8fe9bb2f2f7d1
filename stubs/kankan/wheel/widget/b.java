// Stand-in for the wheel widget's changed listener (short name kept): a(wheel, oldValue, newValue).
package kankan.wheel.widget;

public interface b {
  void a(WheelView wheel, int oldValue, int newValue);
}
