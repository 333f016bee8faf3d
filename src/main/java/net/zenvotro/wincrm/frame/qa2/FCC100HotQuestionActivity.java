/*
 * A variant of QuestionListActivity whose only change is that isMine returns false; all list
 * behaviour comes from the base class.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.os.Bundle;

public class FCC100HotQuestionActivity extends QuestionListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isMine() {
        return false;
    }
}
