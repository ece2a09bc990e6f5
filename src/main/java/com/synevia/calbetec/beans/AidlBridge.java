/*
 * Forwards the app's playback requests to a PlaybackController held in a static field, which
 * setiAidlPlaying must fill before any call has an effect. Most methods follow one pattern: if no
 * controller is set, return a default value or do nothing; otherwise delegate one call and, if it
 * throws RemoteException, print the stack trace and return the same default. justUpdatePlayState
 * goes to BigPlayerManager instead of the controller, and playAll chains two other bridge queries
 * before delegating.
 */
package com.synevia.calbetec.beans;

import android.content.Context;
import android.os.RemoteException;

import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.service.BigPlayerManager;

import java.util.List;

import playback.PlaybackController;

public class AidlBridge {
    private AidlBridge() {
    }

    /**
     * Static, so the controller is shared by every caller of getInstance and stays until replaced;
     * passing null makes the delegating methods fall back to their defaults again.
     */
    private static PlaybackController iAidlPlaying = null;
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this same instance.
     */
    private static AidlBridge aidlBridge = new AidlBridge();

    public static AidlBridge getInstance() {
        return aidlBridge;
    }

    /**
     * Static setter, so it can be called before anyone asks for the instance; a later call
     * replaces the controller for all callers at once.
     */
    public static void setiAidlPlaying(PlaybackController iAidlPlaying) {
        AidlBridge.iAidlPlaying = iAidlPlaying;
    }

    /**
     * Returns the controller's answer, or false both when no controller is set and when the remote
     * call fails, so a false result does not tell these cases apart.
     */
    public boolean addWhiteNOise(Context context, WhiteNoise whiteNoises) {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            return this.iAidlPlaying.addWhiteNoise(context, whiteNoises);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void backUpUsingPlanRemLast(Context context) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.backupPlan(context);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean cachPlan(Context context, Plan plan, boolean cachAll) {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            return this.iAidlPlaying.savePlan(context, plan, cachAll);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clearAllPlanCach(Context context) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.clearPlanData(context);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes all three arguments unchanged to switchState; nothing is checked or converted here.
     */
    public void downTime(boolean mainStar, boolean openOrClose, int downTimeSec) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.switchState(mainStar, openOrClose, downTimeSec);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void exitPlayer() {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.pauseNow();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the controller's getState value, or 0 when no controller is set or the call fails.
     */
    public int getDownTimeSec() {
        if (iAidlPlaying == null) {
            return 0;
        }
        try {
            return this.iAidlPlaying.getState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null in two cases: no controller is set, or the remote call fails; otherwise it
     * returns whatever loadPlan gives for the plan and forceNew flag.
     */
    public Plan getSourcePlan(Context context, Plan plan, boolean forceNew) {
        if (iAidlPlaying == null) {
            return null;
        }
        try {
            return this.iAidlPlaying.loadPlan(context, plan, forceNew);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when no controller is set or the call fails, and playAll relies on this null to
     * refuse playback.
     */
    public Plan getUsingPlan() {
        if (iAidlPlaying == null) {
            return null;
        }
        try {
            return this.iAidlPlaying.getCurrentPlan();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the whole list and the obtainDefaultVolume flag to addNoises in one remote call, so
     * the list is not checked or split here.
     */
    public boolean initWhiteNoises(Context context, List<WhiteNoise> whiteNoises, boolean obtainDefaultVolume) {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            return this.iAidlPlaying.addNoises(context, whiteNoises, obtainDefaultVolume);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isMusicActive() {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            return this.iAidlPlaying.isPlayingMusic();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isPlaying() {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            return this.iAidlPlaying.isServicePlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isWhiteNoiseInQue(int dataId) {
        if (iAidlPlaying == null) {
            return true;
        }
        try {
            return this.iAidlPlaying.isPlayingIndex(dataId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void justCloseNotify() {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.stopPlayback();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void justPause(WhiteNoise whiteNoise) {
    }

    public void justPauseAll() {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the controller null check and reports the state straight to the BigPlayerManager
     * singleton, so it takes effect even before a controller is set.
     */
    public void justUpdatePlayState(boolean state) {
        BigPlayerManager.getInstance().updatePlaybackState(state);
    }

    public void loginReloadPlan() {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void loginState(boolean login) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.setAutoPlay(login);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pauseNotExitNotification() {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.notifyPauseExit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays only when a current plan exists and playback is not already running; the resume flag
     * is passed to the controller unchanged.
     */
    public boolean playAll(boolean resume) {
        if (iAidlPlaying == null) {
            return false;
        }
        try {
            // getUsingPlan catches its own RemoteException and returns null, so a failed query
            // also ends here with false, just like a missing plan.
            if (getUsingPlan() == null) {
                return false;
            }
            // Already playing counts as success, so playAll is not called a second time; a failed
            // isPlaying query reads as not playing and lets the call go through.
            if (isPlaying()) {
                return true;
            }
            return this.iAidlPlaying.playAll(resume);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void release(WhiteNoise whiteNoise) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.removeNoise(whiteNoise);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void releaseAll(boolean justPause) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.setAllActive(justPause);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void saveUsingPlanToLast(Context context, Plan plan) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.applyPlan(context, plan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setUsingPlan(Context context, Plan plan) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.reapplyPlan(context, plan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setVolume(WhiteNoise whiteNoise, int val) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.setNoiseVolume(whiteNoise, val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for the four-argument update with forceUpdate false and playState 2.
     */
    public void update(Context context, Plan plan2) {
        update(context, plan2, false, 2);
    }

    /**
     * Like the two-argument form but lets the caller choose forceUpdate; playState is still 2.
     */
    public void update(Context context, Plan plan2, boolean forceUpdate) {
        update(context, plan2, forceUpdate, 2);
    }

    /**
     * Every update overload ends here, and all four arguments reach applyPlanWithState unchanged.
     */
    public void update(Context context, Plan plan2, boolean forceUpdate, int playState) {
        if (iAidlPlaying == null) {
            return;
        }
        try {
            this.iAidlPlaying.applyPlanWithState(context, plan2, forceUpdate, playState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
