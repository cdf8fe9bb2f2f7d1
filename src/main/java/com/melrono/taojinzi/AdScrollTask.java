/*
 * Timer task that, while gallery.running is set, asks the gallery's handler to move to the next
 * item and wraps after the last one.
 */
package com.melrono.taojinzi;

import android.os.Message;

import java.util.TimerTask;

class AdScrollTask extends TimerTask {
    final AdGallery gallery;

    AdScrollTask(AdGallery adGallery) {
        this.gallery = adGallery;
    }

    public void run() {
        if (this.gallery.running) {
            Message msg = new Message();
            // With 3 items, selection 1 sends 2 and selection 2 sends 0.
            if (this.gallery.getSelectedItemPosition() < this.gallery.getCount() - 1) {
                msg.what = this.gallery.getSelectedItemPosition() + 1;
            } else {
                msg.what = 0;
            }
            this.gallery.handler.sendMessage(msg);
        }
    }
}
