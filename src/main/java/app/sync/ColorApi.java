/*
 * Builds a map from device category code to category, each carrying its colors. It chains two
 * requests: the first page of up to 1000 colors with status 1, then the category list. The colors
 * list is shared between the two flatMap stages.
 */
package app.sync;

import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.schedulers.Schedulers;

import json.JsonUtil;

import calbetec.util.Logger;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ColorApi extends ApiBase {


    //加载颜色映射表
    public Observable<Map<String, DevBigType>> loadColorMap() {
        // Filled by the first flatMap and read by the second. Both run in order within one
        // subscription.
        List<DevColor> colors = new ArrayList<>();
        return getColors(new HashMap<String, Object>() {{
            put("pageNum", 1);
            put("pageSize", 1000);
            put("status", 1);
        }}).subscribeOn(Schedulers.io()).flatMap(new Function<ResBase<PageList<DevColor>>, ObservableSource<ResBase<PageList<DevBigType>>>>() {
            @Override
            public ObservableSource<ResBase<PageList<DevBigType>>> apply(ResBase<PageList<DevColor>> pageListResBase) throws Exception {
                Logger.logPretty("得到颜色", JsonUtil.toJson(pageListResBase));
                // Clearing first keeps a resubscription from adding colors twice.
                colors.clear();
                colors.addAll(pageListResBase.getData().getList());
                return getBigTypes();
            }
        }).flatMap(new Function<ResBase<PageList<DevBigType>>, ObservableSource<? extends Map<String, DevBigType>>>() {
            @Override
            public ObservableSource<? extends Map<String, DevBigType>> apply(ResBase<PageList<DevBigType>> pageListResBase) throws Exception {
                // A LinkedHashMap keeps categories in the order the server listed them.
                Map<String, DevBigType> result = new LinkedHashMap<>();
                for (DevBigType bigType : pageListResBase.getData().getList()) {
                    bigType.setDevColors(new ArrayList<>());
                    for (DevColor color : colors) {
                        // A color belongs to the category whose id equals its deviceCategoryId.
                        if (color.getDeviceCategoryId() == bigType.getId()) {
                            bigType.getDevColors().add(color);
                        }
                    }
                    // Categories with no matching color are left out. For example, with categories
                    // id 1 and 2 and colors only for id 1, the map holds only category 1's code. A
                    // repeated code keeps the last category.
                    if (!bigType.getDevColors().isEmpty()) {
                        result.put(bigType.getCode(), bigType);
                    }
                }
                Logger.logPretty("得到颜色映射表", JsonUtil.toJson(result));
                return Observable.just(result);
            }
        });
    }

    public Observable<ResBase<List<DevFunParam>>> getFunParams(Map<String, Object> p) {
        return api.queryFunParams(p);
    }


    //分类颜色
    public Observable<ResBase<PageList<DevBigType>>> getBigTypes() {
        return api.queryBigTypes();
    }

    //颜色
    public Observable<ResBase<PageList<DevColor>>> getColors(Map<String, Object> p) {
        return api.queryColorPage(p);
    }

}
