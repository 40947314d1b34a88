package cn.gartenor.ui.more;

/**
 * when the current switch state changed,call OnChanged method
 */

public interface OnChangedListener
{
    /**
     * Receives the new state, true when the switch is checked.
     */
    public void OnChanged(boolean CheckState);
}
