/*
 * Tracks whether the app continues one session or starts a new one after a long absence. Callers
 * report starts and stops through sessionOnStart and sessionOnStop, which feed events into the
 * inner state machine. On a stop, the machine arms a ten-second test clock; if no start comes
 * before it expires, it arms a second counter clock of mTimeOutSeconds. Both clocks are TimerTasks
 * on one shared Timer, and their expiry is fed back into the same state machine from the Timer's
 * thread. The field mTimerTask holds the one pending task, which a start cancels.
 */
package net.zenvotro.winbase.stat;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.winbase.winlog.WinLog;

public class WinStatSession {

    /**
     * Counter time clock
     * */
    public boolean mIsTimeOut = false;
    /**
     * Length of the counter clock in seconds, read each time that clock is armed; the default 10 *
     * 60 gives 600 s.
     */
    public int mTimeOutSeconds = 10 * 60;
    
    /**
     * SessionStateMachine
     * */
    private SessionStateMachine mSessionStateMachine = new SessionStateMachine(this);
    
    /**
     * Timer/TimerTask
     * */
    private TimerTask mTimerTask;
    /**
     * A daemon timer, so its thread does not keep the process alive; every clock task of this
     * session runs on it.
     */
    private Timer mTimer = new Timer(true);
    
    /**
     * Singleton instance
     * */
    private static WinStatSession sInstance;
    
    /**
     * Log wrapper
     * */
    private WinLog mLogWrapper;
    
    /**
     * State machine that maintains the application session state.
     * After the session is stopped, a test clock runs first and then a counter clock of
     * mTimeOutSeconds; a start after the counter clock has timed out begins a new session.
     * */
    private class SessionStateMachine{
        
        //states
        public static final int STATE_ACTIVE = 0;
        /**
         * The inactive states come in the order a stop walks through them: waiting on the test
         * clock, waiting on the counter clock, then timed out.
         */
        public static final int STATE_NOACTIVE_TEST_RUNNING = 1;
        public static final int STATE_NOACTIVE_COUNT_RUNNING = 2;
        public static final int STATE_NOACTIVE_TIMEOUT = 3;
        
        //event
        public static final int EVENT_SESSION_START = 0;
        public static final int EVENT_SESSION_STOP = 1;
        public static final int EVENT_TEST_CLOCK_TIMEOUT = 2;
        public static final int EVENT_COUNTER_CLOCK_TIMEOUT = 3;

        private int mState = STATE_ACTIVE;
        private int mPreState = STATE_ACTIVE;

        public SessionStateMachine(WinStatSession session) {}

        /**
         * Each handler may change mState and arm or cancel a clock. An event a state ignores still
         * sets mPreState, so a repeated start while active resets mPreState to STATE_ACTIVE.
         */
        public void onEvent(int event){
            
            /**
             * Auto update the preState to last state
             * mPreState is used to judge out a new session
             * If last state is STATE_NOACTIVE_TIMEOUT, the last session has timed out
             * and a new session should be started
             * */
            mPreState = mState;
            
            switch(mState){
                case STATE_ACTIVE:{
                    stateActiveOnEvnet(event);
                    break;
                }
                case STATE_NOACTIVE_TEST_RUNNING:{
                    stateTestRuningOnEvent(event);
                    break;
                }
                case STATE_NOACTIVE_COUNT_RUNNING:{
                    stateCountRuningOnEvent(event);
                    break;
                }
                case STATE_NOACTIVE_TIMEOUT:{
                    stateNoActiveOnEvent(event);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        
        /**
         * From the active state only a stop matters: it moves to the test stage and arms the
         * ten-second clock.
         */
        public void stateActiveOnEvnet(int event){
            switch(event){
                case SessionStateMachine.EVENT_SESSION_STOP:{
                    mState = SessionStateMachine.STATE_NOACTIVE_TEST_RUNNING;
                    startTestClock();
                    break;
                }
                //The states list below do not need to trigger the onEvent()
                case SessionStateMachine.EVENT_SESSION_START:{
                    break;
                }
                case SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT:{
                    break;
                }
                case SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT:{
                    break;
                }
            }
        }
        
        /**
         * A start within the ten seconds returns to active and cancels the test clock. For
         * example, a stop at 0 s followed by a start at 5 s gives active again, and isNewSession
         * is false.
         */
        public void stateTestRuningOnEvent(int event){
            switch(event){
                case SessionStateMachine.EVENT_SESSION_START:{
                    mState = SessionStateMachine.STATE_ACTIVE;
                    cacelTimeTask();
                    break;
                }
                case SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT:{
                    mState = SessionStateMachine.STATE_NOACTIVE_COUNT_RUNNING;
                    startCountClock();
                    break;
                }
                //The states list below do not need to trigger the onEvent()
                case SessionStateMachine.EVENT_SESSION_STOP:{
                    break;
                }
                case SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT:{
                    break;
                }
            }
        }
        
        /**
         * A start here also returns to active without a new session. The counter's expiry moves to
         * timed out and drops the reference to the task that just fired.
         */
        public void stateCountRuningOnEvent(int event){
            switch(event){
                case SessionStateMachine.EVENT_SESSION_START:{
                    mState = SessionStateMachine.STATE_ACTIVE;
                    cacelTimeTask();
                    break;
                }
                case SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT:{
                    mState = SessionStateMachine.STATE_NOACTIVE_TIMEOUT;
                    cacelTimeTask();
                    break;
                }
                //The states list below do not need to trigger the onEvent()
                case SessionStateMachine.EVENT_SESSION_STOP:{
                    break;
                }
                case SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT:{
                    break;
                }
            }
        }
        
        /**
         * No clock runs in the timed-out state; the next start gives the pair of states that
         * isNewSession reports.
         */
        public void stateNoActiveOnEvent(int event){
            switch(event){
                case SessionStateMachine.EVENT_SESSION_START:{
                    mState = SessionStateMachine.STATE_ACTIVE;
                    break;
                }
                //The states list below do not need to trigger the onEvent()
                case SessionStateMachine.EVENT_SESSION_STOP:{
                    break;
                }
                case SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT:{
                    break;
                }
                case SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT:{
                    break;
                }
            }
        }

        /**
         * With the default timeout, a stop at 0 s, the test clock at 10 s, the counter clock at
         * 610 s and a start at 700 s give true. A second start then gives false, because mPreState
         * is active.
         */
        public boolean isNewSession(){
            return (mState == SessionStateMachine.STATE_ACTIVE) && (mPreState == SessionStateMachine.STATE_NOACTIVE_TIMEOUT);
        }
        
    }
    
    private WinStatSession(){
        initLog();
    }
    
    public void initLog(){
        mLogWrapper = new WinLog();
    }
    
    /**
     * Creates the instance on the first call and returns the same one afterwards; callable only
     * within this package.
     */
    static WinStatSession getInstance(){
        if(sInstance == null){
            sInstance = new WinStatSession();
        }
        return sInstance;
    }
    
    /**
     * The state machine moves to active before the check, so the result describes this very start.
     */
    public boolean sessionOnStart(){
        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_SESSION_START);
        return mSessionStateMachine.isNewSession();
    }
    
    public void sessionOnStop(){
        mSessionStateMachine.onEvent(SessionStateMachine.EVENT_SESSION_STOP);
    }
    
    /**
     * Cancels the pending clock, if any, and clears the field, so a second call does nothing.
     */
    public void cacelTimeTask(){
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    
    private void startCountClock(){//for counter
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSessionStateMachine.onEvent(SessionStateMachine.EVENT_COUNTER_CLOCK_TIMEOUT);
            }
        };
        // The delay is computed in milliseconds when the counter stage begins, so changing
        // mTimeOutSeconds affects only clocks armed later.
        mTimer.schedule(mTimerTask, mTimeOutSeconds * 1000);
    }
    
    private void startTestClock(){//time for test
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSessionStateMachine.onEvent(SessionStateMachine.EVENT_TEST_CLOCK_TIMEOUT);
            }
        };
        mTimer.schedule(mTimerTask, 10 * 1000);
    }
    

}
