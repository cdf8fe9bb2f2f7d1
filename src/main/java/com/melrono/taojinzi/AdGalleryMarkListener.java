/*
 * Moves the carousel's indicator to the current banner: it checks the child at that index in the
 * host's mark group, and does nothing while the host has no marks.
 */
package com.melrono.taojinzi;

class AdGalleryMarkListener implements AdGalleryPopup.PositionListener {

    final AdGalleryPopup host;

    AdGalleryMarkListener(final AdGalleryPopup host) {
        this.host = host;
    }

    /* (non-Javadoc)
     * @see
     * com.melrono.taojinzi.AdGalleryPopup.PositionListener
     * #onPosition(int)
     */
    @Override
    public void onPosition(final int position) {
        if (host.marks != null) {
            host.marks.check(host.marks.getChildAt(position).getId());
        }
    }
}
