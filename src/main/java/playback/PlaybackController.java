/*
 * Exposes playback actions that drive the white-noise service, the plan store and audio focus, and
 * reports outcomes to a PlaybackListener. Service calls end with listener.update: 1 after a
 * successful add or resume, 2 after a failed one or a removal, and 0 after pausing or stopping
 * all; applyPlanWithState passes the caller's own code. setListener must be called before any
 * method that uses mListener. Plan methods delegate to PlanStore's static methods.
 */
package playback;

import android.content.Context;
import android.os.RemoteException;

import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.service.WhiteNoiseManager;

import java.util.List;

import calbetec.util.Logger;

/** 播放逻辑 */
public class PlaybackController {

    public PlaybackListener mListener;
    /**
     * Fetched once when the controller is constructed.
     */
    public WhiteNoiseManager service = WhiteNoiseManager.getInstance();

    public boolean addWhiteNoise(Context context, WhiteNoise noise) throws RemoteException {
        // The timestamps only feed the timing log lines around the add and the listener update.
        long l = System.currentTimeMillis();
        boolean result = service.addNoise(context, noise, true);
        Logger.logMessage("调试-828addWhiteNOise:" + (System.currentTimeMillis() - l));
        l = System.currentTimeMillis();
        mListener.update(result ? 1 : 2);
        Logger.logMessage("调试-828update:" + (System.currentTimeMillis() - l));
        return result;
    }

    public int getState() throws RemoteException {
        return mListener.getState();
    }

    public Plan getCurrentPlan() throws RemoteException {
        return PlanStore.getCurrentPlan();
    }

    public boolean isPlayingIndex(int index) throws RemoteException {
        return service.hasNoise(index);
    }

    public void pauseNow() throws RemoteException {
        mListener.onPauseAll(true);
    }

    public void stopPlayback() throws RemoteException {
        mListener.onStop();
    }

    public boolean isServicePlaying() throws RemoteException {
        return service.isPlaying();
    }

    public boolean addNoises(Context context, List<WhiteNoise> list, boolean notify)
            throws RemoteException {
        boolean result = service.updateGroup(context, list, notify);
        mListener.update(result ? 1 : 2);
        return result;
    }

    public void pauseAll() throws RemoteException {
        service.pauseAll();
        Logger.logMessage("调试826-用户justPauseAll音乐，释放焦点");
        // Focus is abandoned after pausing, so no further focus changes reach AudioFocusManager
        // until focus is requested again.
        AudioFocusManager.getInstance().releaseFocus();
        mListener.update(0);
    }

    public void removeNoise(WhiteNoise noise) throws RemoteException {
        service.removeNoise(noise);
        mListener.update(2);
    }

    public boolean playAll(boolean notify) throws RemoteException {
        long l = System.currentTimeMillis();
        boolean result = service.resumeAll(notify);
        Logger.logMessage("调试-828 serverplayall:" + (System.currentTimeMillis() - l));
        l = System.currentTimeMillis();
        mListener.update(result ? 1 : 2);
        Logger.logMessage(
            "调试-828 serverupdate:"+(System.currentTimeMillis()-l)+" result:"+result);
        return result;
    }

    public void setAllActive(boolean active) throws RemoteException {
        // stopAll receives the flag unchanged and the listener gets code 0 in either case.
        service.stopAll(active);
        mListener.update(0);
    }

    public void switchState(boolean notify, boolean released, int what) throws RemoteException {
        // released true resumes all through onPlay with index what; false pauses with notify
        // passed as fromUser.
        if (released) {
            mListener.onPlay(true, what);
        } else {
            mListener.onPause(notify);
        }
    }

    public void applyPlanWithState(Context context, Plan plan, boolean updateSource, int transporter)
            throws RemoteException {
        // The current plan is set before replaceSource, and setCurrentPlan reads the backup list,
        // so SP_LASTPLANSOURCE holds the entry as it was before this replace.
        PlanStore.setCurrentPlan(context, plan);
        if (updateSource) {
            PlanStore.replaceSource(plan);
        }
        mListener.update(transporter);
    }

    public void reapplyPlan(Context context, Plan plan) throws RemoteException {
        // Same effect as applyPlan: sets the current plan without touching the backups or the
        // listener.
        PlanStore.setCurrentPlan(context, plan);
    }

    public void applyPlan(Context context, Plan plan) throws RemoteException {
        PlanStore.setCurrentPlan(context, plan);
    }

    public boolean isPlayingMusic() throws RemoteException {
        boolean result = AudioFocusManager.getInstance().isMusicPlaying();
        Logger.logMessage("是否有音乐在播放:" + result);
        return result;
    }

    public Plan loadPlan(Context context, Plan plan, boolean updateSource) throws RemoteException {
        // updateSource is passed as notify, so true also makes the found plan current.
        return PlanStore.getPlanFromBackup(context, plan, updateSource);
    }

    public void setListener(PlaybackListener listener) {
        mListener = listener;
    }

    public boolean savePlan(Context context, Plan plan, boolean updateSource)
            throws RemoteException {
        // updateSource is passed as notify: true may make the plan current or clear the last-plan
        // key, depending on its noise ids.
        return PlanStore.savePlan(context, plan, updateSource);
    }

    public void backupPlan(Context context) throws RemoteException {
        PlanStore.backupCurrentPlan(context);
    }

    public void clearPlanData(Context context) throws RemoteException {
        PlanStore.clearAll(context);
    }

    public void setNoiseVolume(WhiteNoise noise, int volume) throws RemoteException {
        // getCurrentPlan returns a fresh copy, so the volume set on its noise changes only that
        // copy; the indexOf lookup limits the service call to noises found in the current plan.
        Plan plan = PlanStore.getCurrentPlan();
        if (plan == null) return;
        List<WhiteNoise> list = plan.getWhiteNoiseList();
        if (list == null) return;
        int index = list.indexOf(noise);
        if (index != -1) {
            WhiteNoise n = list.get(index);
            n.setVolume(volume);
            service.setNoiseVolume(noise, volume);
        }
    }

    public void release() throws RemoteException {
        mListener.onRelease();
    }

    public void notifyPauseExit() throws RemoteException {
        Logger.logMessage("调试-91:pauseExitNotification");
        mListener.onPauseForExit();
    }

    public void setAutoPlay(boolean play) throws RemoteException {
        mListener.onAutoPlay(play);
    }
}
