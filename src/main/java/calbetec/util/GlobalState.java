/*
 * Process-wide mutable state kept in public static fields, read and written directly, with no
 * synchronization. It holds app identity, session and playback flags, and cached server data as
 * lists and paged maps keyed by type. Every boolean starts false except initApp, and every number
 * starts at zero.
 */
package calbetec.util;

import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalState {
    public static String appVersion;
    /**
     * CrashHandler builds its log directory from this value when that class loads, so it must be
     * set before CrashHandler is first used.
     */
    public static String packageName;
    public static long lastSyncTime;
    public static boolean isDebug;
    public static boolean isLoggedIn;
    public static boolean isConnected;
    public static boolean isScanning;
    public static long lastUpdateTime;
    public static int retryCount;
    public static int retryLimit;

    public static boolean isReady;
    public static String token;
    public static AppNew appNew;
    public static List<PlayFavor> playFavorList; // play favor props
    /**
     * Initialized to empty, unlike playFavorList and subjectList, which stay null until assigned.
     */
    public static List<WhiteNoise> whiteNoiseList = new ArrayList<>(); // sounds
    public static List<Subject> subjectList;    // special topics
    public static OTAReqResult otaResult = new OTAReqResult();
    public static int pageIndex;
    public static int pageSize;

    public static Map<String, byte[]> byteCache = new HashMap<>(); // byte array cache
    /**
     * LinkedHashMap keeps insertion order, so iterating these maps returns entries in the order
     * they were added.
     */
    public static Map<String, DevBigType> devBigTypeMap = new LinkedHashMap<>(); // device big types
    public static Map<String, PageList<Light>> lightPageMap = new LinkedHashMap<>();// big type -> PageList
    public static Map<String, PageList<WhiteNoise>> whiteNoisePageMap = new LinkedHashMap<>(); // same as lightPageMap
    public static Map<String, PageList<Plan>> planPageMap = new LinkedHashMap<>();
    /**
     * Keyed by an Integer, unlike the String-keyed page maps above.
     */
    public static Map<Integer, List<WnTree>> wnTreeMap = new HashMap<>(); // white noise categories
    /**
     * Fixed length of four; an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static int counters[] = new int[]{0, 0, 0, 0};

    public static int maxCount;
    public static int timeout;
    /**
     * The only flag that starts true.
     */
    public static boolean initApp = true;

    public static boolean isPlaying, isPaused, isMuted, isBound, isSyncing;
    public static boolean isUpdating, hasNewVersion, isForeground, isFirstLaunch, isOtaRunning;
    public static boolean isAutoConnect, isLoading, flagR;
    public static boolean isInterrupted, isReadingStatus, flagS, colorPopupShowing, loginScreenShown, keepLoginScreen;
    public static boolean loginPageResumed, otaCheckPending, otaActive, volumeKeyChanged, pausedByRemoval, forceColorSync;
    public static boolean pendingResume, playFlag, autoResume, autoPlayFlag, pausedByApp, ignoreRemoved;
    public static String SP_DIR; // folder of the cached plan images and videos
    public static int screenWidth;
}
