/*
 * Callback receiving the number of a newly shown screen.
 */
package torrirex.android.utils.ui;

public interface OnScreenChangeListener {
    
    void onScreenChanged(int newScreen);
    
}
