/*
 * Retrofit interface with two GET calls relative to the client's base URL, each adding lang as a
 * query parameter. For example, lang "en" requests API/Suggest/more_app_suggest.json?lang=en; both
 * parse into NetResponse<MoreAppSuggest>.
 */
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/** Cross-promotion API: the suggested apps and games. */
public interface ApiService {
    @GET("API/Suggest/more_app_suggest.json")
    Call<NetResponse<MoreAppSuggest>> getMoreAppSuggest(@Query("lang") String lang);

    @GET("API/Suggest/more_game_suggest.json")
    Call<NetResponse<MoreAppSuggest>> getMoreGameSuggest(@Query("lang") String lang);
}
