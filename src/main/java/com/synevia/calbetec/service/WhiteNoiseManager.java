/*
 * Keeps a shared, ordered set of white-noise tracks, each mapped to its own MivoFen player, plus
 * one playing flag for the whole set. Callers use the static instance. addNoise and updateGroup
 * build players through createPlayer, while pauseAll, resumeAll, stopAll and removeNoise act on
 * all stored players or on one. Apart from getInstance and setPlayListener, every method is
 * synchronized on the manager, so players and playing change together. Several paths call
 * playListener.play(), so setPlayListener must have run before they can fire.
 */
package com.synevia.calbetec.service;

import android.content.Context;
import android.text.TextUtils;

import com.synevia.calbetec.beans.net.WhiteNoise;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calbetec.util.Logger;

import playback.MivoFen;

/**
 * 白噪音播放管理器
 */
public class WhiteNoiseManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static WhiteNoiseManager instance = new WhiteNoiseManager();
    /**
     * Set true by createPlayer for noises not taken over from BigPlayerManager, and by resumeAll.
     * Cleared by pauseAll and stopAll, and by removeNoise once the map is empty.
     */
    public boolean playing = false;
    /**
     * Insertion order is the group order: buildGroupKey reads keys in this order, and addNoise
     * with flag reorders it. Keys are matched by WhiteNoise equals/hashCode. A value is null when
     * createPlayer returned null.
     */
    public Map<WhiteNoise, MivoFen> players = new LinkedHashMap<>();
    public PlayListener playListener;

    public static WhiteNoiseManager getInstance() {
        return instance;
    }

    /**
     * Returns false only for id -1, otherwise true. If the noise already has a non-null player,
     * nothing changes. A key mapped to null gets a fresh player. With flag the noise moves to the
     * front, so keys A,B plus C become C,A,B, and play() is signalled if already playing. Without
     * flag it is appended, or keeps its old slot if it is already a key.
     */
    public synchronized boolean addNoise(Context ctx, WhiteNoise noise, boolean flag){
        if(noise.getId() == -1)
            return false;
        if(players.containsKey(noise)){
            MivoFen player = players.get(noise);
            if(player != null){
                return true;
            }
        }
        MivoFen player = createPlayer(ctx, noise);

        if(flag){
            // Put the new noise first while keeping the order of the existing ones
            Map<WhiteNoise, MivoFen> tempPlayers = new LinkedHashMap<>();
            tempPlayers.putAll(players);
            // Without this removal, putAll would write the old, possibly null, value back over the
            // fresh player that now sits in the front slot.
            tempPlayers.remove(noise);
            players.clear();
            players.put(noise,player);
            players.putAll(tempPlayers);
        }else {
            players.put(noise, player);
        }
        // Fires only for front-inserted noises, and needs playListener to be set.
        if(flag && playing)
            playListener.play();
        return true;
    }
    /**
     * Joins every id other than -1 in list order, each followed by '|', so ids 3, -1, 7 give
     * "3|7|". The same ids in another order give a different key, so a reordering counts as a new
     * group.
     */
    public final synchronized String buildGroupKey(List<WhiteNoise> whiteNoises){
        StringBuilder sb = new StringBuilder();
        for (WhiteNoise whiteNoise : whiteNoises) {
            if(whiteNoise.getId() == -1) {
                continue;
            }
            sb.append(whiteNoise.getId()).append("|");
        }
        return sb.toString();
    }
    /**
     * Compares the current map order with whiteNoises by group key. If the group is the same and
     * flag is false, it copies volume and the remove flag onto the existing keys by id, applies
     * the volume, and returns false without rebuilding. Otherwise it releases every player and
     * re-adds the list in order. It returns true when the group changed, and false when only flag
     * forced the rebuild.
     */
    public synchronized boolean updateGroup(Context ctx, List<WhiteNoise> whiteNoises, boolean flag){
        List<WhiteNoise> currentNoises = new ArrayList<>();
        Iterator<WhiteNoise> interator = players.keySet().iterator();
        while (interator.hasNext()) {
            WhiteNoise wn = interator.next();
            currentNoises.add(wn);
        }
        String currentGroup = buildGroupKey(currentNoises);
        String newGroup = buildGroupKey(whiteNoises);
        Logger.logMessage("currentGroup:" + currentGroup + ",newGroup:" + newGroup+" release:"+flag);

        boolean isSame =newGroup.equals(currentGroup);
        if(isSame && flag == false){
            for (int i=0; i<whiteNoises.size(); i++) {
                WhiteNoise newWN = whiteNoises.get(i);
                for (WhiteNoise currentWN : players.keySet()) {
                    if (newWN.getId() == currentWN.getId()) {
                        currentWN.setVolume(newWN.getVolume());
                        MivoFen player = players.get(currentWN);
                        if (player != null) {
                            // Volumes are stored as whole percentages, so 40 reaches the player as
                            // 0.4f.
                            player.setVolume((float) currentWN.getVolume() / 100.0f);
                        }
                        currentWN.setRemove(newWN.isRemove());
                        break;
                    }
                }
            }
            return false;
        } else {
            // stopAll clears playing, so the check below sees true only if a createPlayer call
            // during the re-add set it again.
            stopAll(false);
            for (WhiteNoise whiteNoise : whiteNoises) {
                addNoise(ctx, whiteNoise, false);
            }
            if (playing)
                playListener.play();
            return !isSame;
        }
    }
    public synchronized boolean isPlaying(){
        return playing;
    }
    /**
     * Matches by id, whereas removeNoise and setNoiseVolume need an equal WhiteNoise key.
     */
    public synchronized boolean hasNoise(int noiseId){
        Iterator<WhiteNoise> interator = players.keySet().iterator();
        while(interator.hasNext()){
            WhiteNoise wn = interator.next();
            if(wn.getId() == noiseId)
                return true;
        }
        return false;
    }

    /**
     * Keeps every entry and player, only pausing them. It clears playing without notifying
     * playListener.
     */
    public synchronized void pauseAll() {
        Iterator<Map.Entry<WhiteNoise, MivoFen>> interator = players.entrySet().iterator();
        while(interator.hasNext()){
            Map.Entry<WhiteNoise, MivoFen> item = interator.next();
            WhiteNoise wn = item.getKey();
            MivoFen nr = item.getValue();
            if(nr != null)
                nr.pause();
        }
        playing = false;
    }
    /**
     * Returns null when the file path is empty or when the MivoFen constructor throws. If start or
     * setPlaying throws afterwards, the player already built is still returned.
     */
    public final synchronized MivoFen createPlayer(Context ctx,WhiteNoise noise){
        MivoFen player = null;
        if(TextUtils.isEmpty(noise.getFilePath())){
            Logger.logMessage("添加音频异常1:"+noise.getName()+" id:"+noise.getId());
            return null;
        }
        long count = System.currentTimeMillis();
        try {
            // A noise found in the shared BigPlayerManager.playingNoises is taken out of that set
            // and leaves playing as it was. Any other noise switches playing on before its player
            // is built, so setPlaying below receives true.
            if (BigPlayerManager.playingNoises.contains(noise)) {
                BigPlayerManager.playingNoises.remove(noise);
            } else {
                playing = true;
            }

            File file = new File(noise.getLocalMp3());

            Logger.logMessage("添加音频:"+noise.getName()+" file:"+ file.getName())  ;
            // Logs the milliseconds spent since count was taken, covering the shared-set check and
            // the File setup.
            Logger.logMessage("释放aa:"+(System.currentTimeMillis()-count)+" "+ Thread.currentThread().getName());
            player = new MivoFen(ctx,file,(float)noise.getVolume()/100.0f);
            player.start();
            player.setPlaying(playing);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logMessage("添加音频异常2:"+noise.getName());

        }
        return player;
    }

    /**
     * With keepRemoved false, every stored player resumes. With true, entries whose remove flag is
     * set stay paused. playing is set and play() fires only if at least one player resumed. An
     * empty map returns false and leaves playing unchanged.
     */
    public synchronized boolean resumeAll(boolean keepRemoved) {
        boolean mResumed = false;
        Iterator<Map.Entry<WhiteNoise, MivoFen>> interator = players.entrySet().iterator();
        while(interator.hasNext()){
            Map.Entry<WhiteNoise, MivoFen> item = interator.next();
            WhiteNoise wn = item.getKey();
            MivoFen nr = item.getValue();
            if(nr != null){
                if(keepRemoved == false || wn.isRemove() == false){
                    nr.resume();
                    mResumed = true;
                }
            }
        }
        if(mResumed) {
            playing = true;
            playListener.play();
        }
        return mResumed;
    }


    /**
     * Releases the player before dropping the entry. playing is cleared only when no entries
     * remain.
     */
    public synchronized void removeNoise(WhiteNoise noise) {
        if(!players.containsKey(noise)){
            return;
        }
        MivoFen mivoFen = players.get(noise);
        if(mivoFen != null){
            mivoFen.release();
        }
        players.remove(noise);

        if (players.isEmpty()) {
            playing = false;
        }
    }

    /**
     * Removes through the iterator so the map can shrink during the loop. With keepRemoved,
     * entries marked remove keep their players, yet playing is still cleared.
     */
    public synchronized void stopAll(boolean keepRemoved) {
        Iterator<WhiteNoise> interator = players.keySet().iterator();
        while(interator.hasNext()){
            WhiteNoise wn = interator.next();
            if(keepRemoved  && wn.isRemove()){
                continue;
            }
            MivoFen mivoFen = players.get(wn);
            if(mivoFen != null){
                mivoFen.release();
            }
            interator.remove();
        }

        playing = false;
    }

    /**
     * Ignores noises that are not keys. Otherwise it updates both the player (volume/100) and the
     * noise's stored percentage, so the two stay in step.
     */
    public synchronized void setNoiseVolume(WhiteNoise noise, int volume) {
        if(!players.containsKey(noise)){
            return;
        }
        MivoFen mivoFen = players.get(noise);
        if(mivoFen != null){
            mivoFen.setVolume((float)volume / 100.0f);
        }

        noise.setVolume(volume);

    }

    /**
     * Not synchronized, unlike the other methods that change state.
     */
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener{
        void play();
    }

}
