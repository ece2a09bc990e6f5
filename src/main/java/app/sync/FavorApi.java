/*
 * Thin wrappers over the favourites endpoints. Map-based calls pass parameters either as a body
 * built by toBody or directly. Add and remove serialize a PlayFavor to JSON and send it as a UTF-8
 * application/json request body.
 */
package app.sync;

import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import calbetec.util.Logger;
import json.JsonUtil;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class FavorApi extends ApiBase {

    public Observable<ResBase> fetchFavorsByParams(Map<String, Object> params){
        return api.postFavor(toBody(params));
    }

    public Observable<ResBase<PageList<PlayFavor>>> fetchFavorPage(Map<String, Object> params){
        return api.getFavorList(params);
    }

    /**
     * The JSON is also written to the log before sending; removeFavor sends the same kind of body
     * without logging.
     */
    public Observable<ResBase<PlayFavor>> addFavor(PlayFavor favor){
        String json = JsonUtil.toJson(favor);
        RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Logger.logPretty("", json);
        return api.addFavor(requestBody);
    }

    public Observable<ResBase> removeFavor(PlayFavor favor){
        String json = JsonUtil.toJson(favor);
        RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return api.removeFavor(requestBody);
    }

}
