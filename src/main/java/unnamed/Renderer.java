package unnamed;

import android.view.View;

/**
 * Draws into a view; a refresh redraws it.
 */
public final class Renderer {
    public final View view;

    public Renderer(View view) {
        this.view = view;
    }

    public static void refresh(Renderer renderer) {
        // invalidate only schedules a redraw and is meant for the view's UI thread.
        renderer.view.invalidate();
    }
}
