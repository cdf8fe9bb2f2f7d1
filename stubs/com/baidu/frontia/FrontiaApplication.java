// Stand-in for Baidu Frontia's FrontiaApplication: a plain Application (the push service belongs to the host).
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
