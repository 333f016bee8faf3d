/*
 * Stages of a pull gesture that header and footer views react to.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
