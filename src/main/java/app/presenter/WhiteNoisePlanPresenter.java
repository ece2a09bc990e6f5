/*
 * Loads white noise and plan pages, downloads a plan's resources and then its first white noise,
 * and reports each outcome to a PlanListView on the main thread. downloadPlanResources reshapes
 * the plan once its download succeeds, prepending an entry with the plan's image and video for
 * plans that are not noise plans, and startPlayback later downloads whatever sits at index 0 of
 * that list. startPlayback also wraps the caller's callback so multi-part progress is rescaled to
 * one 0 to 100 figure, and returns its Disposable so the caller can cancel it.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.LoadProc;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sync.ResourceLoader;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import calbetec.util.Logger;
import calbetec.util.VolumeController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import reflect.TypeToken;
import json.JsonUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import view.PlanListView;

public class WhiteNoisePlanPresenter<K extends PlanListView> extends FileUploadPresenter<K> {

    public ResourceLoader planRepo = new ResourceLoader();

    public WhiteNoisePlanPresenter(LifecycleProvider context) {
        super(context);
    }

    public void loadWhiteNoiseList(int pageNum, int whiteNoiseCategoryId, String name, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        // name takes precedence over category: with name "rain" and category 4 only name is sent,
        // with an empty name and category 4 whiteNoiseCategoryId 4 is sent, and category -1 adds
        // neither. A status of 0 leaves status out of the request.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        } else if (whiteNoiseCategoryId != -1) {
            params.put("whiteNoiseCategoryId", whiteNoiseCategoryId);
        }
        if (status != 0) {
            params.put("status", status);
        }

        // Disposed when the fragment view is destroyed; the completion action only logs.
        planRepo.fetchWhiteNoises(params)
                .subscribeOn(Schedulers.io())
                .compose(this.context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<PageList<WhiteNoise>>>() {
                    @Override
                    public void accept(ResBase<PageList<WhiteNoise>> result) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWhiteNoiseLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onWhiteNoiseLoaded(WhiteNoisePlanPresenter.this.errorResult());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.logMessage("Complate-----------");
                    }
                });
    }

    /**
     * Same as downloadPlanResources with no progress callback.
     */
    public void downloadPlan(Context context, final Plan plan) {
        downloadPlanResources(context, plan, null);
    }

    public void downloadPlanResources(Context context, final Plan plan, final FileUploadPresenter.UploadCallback callback) {
        planRepo.downloadPlanResources(context, plan, callback)
                .subscribeOn(Schedulers.io())
                .compose(this.context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        Logger.logMessage("下载结果:" + result);
                        // Only a true result reshapes the plan; false skips straight to the view
                        // with the plan unchanged.
                        if (result) {
                            // A null list is replaced with an empty one so the loop and the later
                            // insertion cannot fail on null.
                            if (plan.getWhiteNoiseList() == null) {
                                plan.setWhiteNoiseList(new ArrayList<WhiteNoise>());
                            }
                            // Tracks the highest volume among the noises, skipping entries with id
                            // -1, and only logs it next to the current system volume percent; each
                            // iteration also builds a single-noise Plan around a JSON round-trip
                            // copy of the noise.
                            int maxVolume = 0;
                            for (WhiteNoise noise : plan.getWhiteNoiseList()) {
                                if (noise.getId() == -1) {
                                    continue;
                                }
                                Plan patchPlan = new Plan();
                                patchPlan.setNoise(true);
                                patchPlan.setIdNoise(noise.getId());
                                List<WhiteNoise> patchList = new ArrayList<>();
                                String json = JsonUtil.toJson(noise);
                                WhiteNoise patch = JsonUtil.fromJson(json, new TypeToken<WhiteNoise>() {});
                                patchList.add(patch);
                                patchPlan.setWhiteNoiseList(patchList);

                                // With noises of volume 30 and 70 plus an id -1 entry at 90,
                                // maxVolume ends at 70 because the -1 entry is skipped before this
                                // check.
                                if (noise.getVolume() > maxVolume) {
                                    maxVolume = noise.getVolume();
                                }
                            }
                            Logger.logMessage("方案最低要求音量:" + maxVolume + ",当前系统音量:" + new VolumeController(App.getInstance()).getVolumePercent());
                            // Plans that are not noise plans get a synthetic entry at index 0
                            // carrying the plan's image and video, which is the element
                            // startPlayback downloads. The insertion happens on every successful
                            // call, so calling this twice on the same plan adds two such entries.
                            if (!plan.isNoise()) {
                                WhiteNoise noise = new WhiteNoise();
                                noise.setImage(plan.getImage());
                                noise.setVideo(plan.getVideo());
                                Logger.logMessage("getWhiteNoiseList num:" + plan.getWhiteNoiseList().size());
                                plan.getWhiteNoiseList().add(0, noise);
                            }
                        }
                        // The plan is still changed when no view is attached; only the
                        // notification is skipped.
                        if (view == null) {
                            return;
                        }
                        view.onPlanChecked(plan, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.logMessage("下载结果失败:" + throwable.getMessage());
                        if (view == null) {
                            return;
                        }
                        // On error the plan is not reshaped and the view receives it with false.
                        view.onPlanChecked(plan, false);
                    }
                });
    }

    // Downloads the plan's first white noise, reporting overall progress across all parts.
    public Disposable startPlayback(Context context, final Plan plan, final FileUploadPresenter.UploadCallback callback) {
        // The same LoadProc is passed to downloadWhiteNoise and read by the wrapper below for part
        // numbers and totalProc.
        final LoadProc loadProc = new LoadProc();
        FileUploadPresenter.UploadCallback tmpCallback = new FileUploadPresenter.UploadCallback() {
            @Override
            public void onFailure(String action, int progress, int total, int code, File file) {
                // With no caller callback the report is dropped before loadProc is updated.
                if (callback == null) {
                    return;
                }
                // Each report first updates loadProc and is then forwarded as loadProc.totalProc
                // out of 100; before the last part, while curPart differs from getTotalPartNum(),
                // the code is replaced by 1, and only on the last part is the original code passed
                // on.
                loadProc.getProc(action, progress, total);
                if (loadProc.getTotalPartNum() != loadProc.curPart) {
                    callback.onFailure(action, loadProc.totalProc, 100, 1, file);
                } else {
                    callback.onFailure(action, loadProc.totalProc, 100, code, file);
                }
            }
        };
        // Throws before any request if the list is null or empty; on a plan that is not a noise
        // plan, once downloadPlanResources has run, this is the image and video entry.
        WhiteNoise first = (WhiteNoise) plan.getWhiteNoiseList().get(0);
        Observable observable = planRepo.downloadWhiteNoise(context, first, tmpCallback, loadProc)
                .subscribeOn(Schedulers.io());
        LifecycleProvider host = this.context;
        // The lifecycle binding uses ActivityEvent.DESTROY when the host is an Activity and
        // FragmentEvent.DESTROY otherwise; the returned Disposable lets the caller cancel sooner.
        return observable
                .compose(host.bindUntilEvent(host instanceof Activity ? ActivityEvent.DESTROY : FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        Logger.logMessage("调试1-下载结果没有捕获到异常:" + result);
                        // A successful download sets brightness 50 and a light color built from
                        // Color.WHITE's red, green and blue components, each 255, serialized with
                        // JsonUtil.
                        if (result) {
                            int red = Color.red(Color.WHITE);
                            int green = Color.green(Color.WHITE);
                            int blue = Color.blue(Color.WHITE);
                            int[] colors = {red, green, blue};
                            plan.setLightBrightness(50);
                            plan.setLightColor(JsonUtil.toJson(colors)); // 白色
                        }
                        // Without a view the caller's callback receives code -1 with null action
                        // and file, on both success and error, so it still learns the result
                        // reached no view.
                        if (view == null) {
                            if (callback != null) {
                                callback.onFailure(null, 0, 0, -1, null);
                            }
                            return;
                        }
                        view.onPlanUpdated(plan, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logMessage("调试1-下载结果失败:" + throwable.getMessage() + ",view:" + view);
                        if (view == null) {
                            if (callback != null) {
                                callback.onFailure(null, 0, 0, -1, null);
                            }
                            return;
                        }
                        view.onPlanUpdated(plan, false);
                    }
                });
    }

    public void loadPlanList(int pageNum, int planCategoryId, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        // A userId other than -1 is added; name again wins over category, and status is always 1.
        // For user 12, an empty name and category 3, the request is pageNum, pageSize 20, userId
        // 12, soundAndLightPlanCategoryId 3, status 1.
        int userId = GParams.getInstance().getUserId();
        if (userId != -1) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        } else if (planCategoryId != -1) {
            params.put("soundAndLightPlanCategoryId", planCategoryId);
        }
        params.put("status", 1);

        planRepo.fetchPlans(params)
                .subscribeOn(Schedulers.io())
                .compose(this.context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<PageList<Plan>>>() {
                    @Override
                    public void accept(ResBase<PageList<Plan>> result) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onPlansLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onPlansLoaded(WhiteNoisePlanPresenter.this.errorResult());
                    }
                });
    }
}
