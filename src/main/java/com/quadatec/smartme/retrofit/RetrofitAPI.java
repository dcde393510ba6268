/*
 * Declares the backend endpoints as a Retrofit service interface. RetrofitHelper builds an
 * implementation whose calls return either the parsed BaseResponse envelope or a raw ResponseBody
 * for downloads. Relative paths resolve against BASE_URL, so every request goes to a
 * language-specific prefix. Form endpoints send url-encoded fields; the others use query
 * parameters or a prebuilt RequestBody.
 */
package com.quadatec.smartme.retrofit;

import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.view.base.BaseAppManager;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitAPI {
    /**
     * Interface fields are implicitly static final. AddHeaderInterceptor sends this as
     * Authorization only when it is non-empty.
     */
    String test_auth = null;
    /**
     * Evaluated once, when the interface is first initialized. It joins the backend.url system
     * property or the default host, the current activity's language code, and the trailing slash
     * Retrofit requires on a base URL. Changing language later does not update it.
     */
    String BASE_URL = System.getProperty("backend.url", "https://www.appserver.example/") + CommonUtils.getCurrentLanguage(BaseAppManager.getInstance().getCurrentActivity()) + "/";
    @FormUrlEncoded
    @POST("api/v1/signin.json")
    Call<BaseResponse> login(@Field("login") String account, @Field("password") String passWord);

    @GET("api/v1/signout.json")
    Call<BaseResponse> logout();

    @GET("api/v1/countries.json")
    Call<BaseResponse> getCountries();

    @GET("api/v1/genders.json")
    Call<BaseResponse> getGenders();

    @GET("api/v1/languages.json")
    Call<BaseResponse> getLanguages();

    @GET("api/v1/tags.json")
    Call<BaseResponse> getTags();

    @GET("api/v1/authors.json")
    Call<BaseResponse> getAuthors();

    @GET("api/v1/groups.json")
    Call<BaseResponse> getGroups();

    @GET("api/v1/tools.json")
    Call<BaseResponse> getTools();

    @GET("api/v1/measuringunits.json")
    Call<BaseResponse> getMeasuringUnit();

    @POST("api/v1/register.json")
    Call<BaseResponse> register(@Body RequestBody body);

    @GET("api/v1/profile.json")
    Call<BaseResponse> getUserInfo();

    /**
     * Takes a full URL or a path resolved against BASE_URL and returns the raw body.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST("api/v1/profile.json")
    Call<BaseResponse> uploadFile(@Body RequestBody requestBody);

    @POST("api/v1/recipe.json")
    Call<BaseResponse> createRecipe(@Body RequestBody requestBody);

    @GET("api/v1/recipes.json")
    Call<BaseResponse> getRecipe(@QueryMap Map<String, String> requestMap);

    @GET("api/v1/recipe.json")
    Call<BaseResponse> getRecipeDetailById(@Query("quadatec_recipe_id") String quadatec_recipe_id);

    @DELETE("api/v1/recipe.json")
    Call<BaseResponse> deleteRecipeById(@Query("quadatec_recipe_id") String quadatec_recipe_id);

    /**
     * Posts to the same path as createRecipe; the recipe id in the query string selects the recipe
     * to modify.
     */
    @POST("api/v1/recipe.json")
    Call<BaseResponse> modifyRecipeDetail(@Query("quadatec_recipe_id") String quadatec_recipe_id, @Body RequestBody body);

    @GET("api/v1/downloadrecipe.json")
    Call<ResponseBody> downloadRecipe(@Query("quadatec_recipe_id") String quadatec_recipe_id, @Query("serial") String serial);

    @GET("api/v1/downloadrecipe.json")
    Call<ResponseBody> downloadRecipeWithParams(@QueryMap Map<String, String> requestMap);

    @GET("api/v1/userserials.json")
    Call<BaseResponse> getUserSN();

    @FormUrlEncoded
    @POST("api/v1/userserials.json")
    Call<BaseResponse> addUserSerialNumber(@Field("serial") String serial);

    /**
     * Sends the recipe id in the query string and the rating as a form field in the body.
     */
    @FormUrlEncoded
    @POST("api/v1/rating.json")
    Call<BaseResponse> recipeRating(@Query("quadatec_recipe_id") String recipeId, @Field("rating") int rating);

    @FormUrlEncoded
    @POST("api/v1/requestpassword.json")
    Call<BaseResponse> forgetPassword(@FieldMap Map<String, String> requestMap);

    @GET("api/v1/faq.json")
    Call<BaseResponse> getFaqs(@Query("keywords") String query, @Query("tag") String tag);


    @GET("api/v1/articles.json")
    Call<BaseResponse> getArticles();


}
