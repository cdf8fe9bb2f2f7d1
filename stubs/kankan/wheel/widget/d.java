// Stand-in for the wheel widget's scrolling listener (short name kept): a = started, b = finished.
package kankan.wheel.widget;

public interface d {
  void a(WheelView wheel);

  void b(WheelView wheel);
}
