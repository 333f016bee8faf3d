package net.zenvotro.hxsdk;

import net.zenvotro.AppTestBase;

import org.junit.Before;

/**
 * Left only for ChatWebActionsTest (web actions, still being written): the chat member signed in
 * through AppTestBase.signInToChat. Delete it once that test extends AppTestBase itself.
 */
public abstract class ChatTestBase extends AppTestBase {

    @Before
    public void startChat() throws Exception {
        signInToChat();
    }
}
