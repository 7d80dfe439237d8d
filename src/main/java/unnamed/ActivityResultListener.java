/*
 * Receives an activity's result as its request code, result code and returned Intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
