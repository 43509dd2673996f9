/*
 * Declares the Retrofit endpoints for the store and billing back end. Each method maps to a path
 * relative to the base URL of the Retrofit instance that builds it. Each returns an unexecuted
 * Call that the caller runs with execute or enqueue. The GET methods send their arguments as URL
 * query parameters, and the form-encoded POST methods send their map entries as body fields.
 */
package melnotra.radtechnosolutions.com.networking;

import java.util.Map;

import melnotra.radtechnosolutions.com.pojos.AdminLoginPojo;
import melnotra.radtechnosolutions.com.pojos.CountPojo;
import melnotra.radtechnosolutions.com.pojos.CreateStorePojo;
import melnotra.radtechnosolutions.com.pojos.CustomeCreatePojo;
import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.pojos.CustomerUpdate;
import melnotra.radtechnosolutions.com.pojos.DeleteStorePojo;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.pojos.HSNCodePojo;
import melnotra.radtechnosolutions.com.pojos.HSNCreatePojo;
import melnotra.radtechnosolutions.com.pojos.InvoiceCreatePojo;
import melnotra.radtechnosolutions.com.pojos.InvoiceGetPojo;
import melnotra.radtechnosolutions.com.pojos.ItemDeletePojo;
import melnotra.radtechnosolutions.com.pojos.LogInPojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.pojos.StatePojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.pojos.SuccessPojo;
import melnotra.radtechnosolutions.com.pojos.UpdateStorePojo;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @GET("State/Getall")
    Call<StatePojo> getState();

    @GET("Store/GetByStoreAdminid")
    Call<StoreByAdminIDPojo> getStoresByAdmin(@Query("AdminID") String adminId);

    /**
     * Each map key becomes a query parameter name as written. Retrofit rejects a null key or value
     * when the call is built.
     */
    @GET("Store/StoreLogin")
    Call<LogInPojo> storeLogIn(@QueryMap Map<String, String> mapParam);

    @GET("Admin/AdminLogin")
    Call<AdminLoginPojo> adminLogIn(@QueryMap Map<String, String> mapParam);

    @FormUrlEncoded
    @POST("Store/Create")
    Call<CreateStorePojo> createStore(@FieldMap Map<String, String> mapParam);

    @FormUrlEncoded
    @POST("Store/Edit")
    Call<UpdateStorePojo> updateStore(@FieldMap Map<String, String> mapParam);

    /**
     * Deletion is requested with a GET, which sends the store ID as the Storeid query parameter.
     */
    @GET("Store/Delete")
    Call<DeleteStorePojo> deleteStore(@Query("Storeid") String storeId);


        /**
         * Takes no filter, while the next method narrows the same response type by StoreID.
         */
        @GET("Product/GetAll")
        Call<ProductGetAllPojo> getAllProduct();

        @GET("Product/GetStore")
        Call<ProductGetAllPojo> getAllProductByStoreID(@Query("StoreID") String storeId);

    /**
     * Sends both parameters, for example ?ProductBarcode=123&StoreID=4, and returns the same type
     * as the product list calls.
     */
    @GET("Product/GetBarcode")
    Call<ProductGetAllPojo> getProductByBarCode(@Query("ProductBarcode") String productBarCode, @Query("StoreID") String storeId);

    @FormUrlEncoded
    @POST("Product/Create")
    Call<SuccessPojo> createProduct(@FieldMap Map<String, String> mapParam);

    @FormUrlEncoded
    @POST("Product/Edit")
    Call<SuccessPojo> updateProduct(@FieldMap Map<String, String> mapParam);

    /**
     * All IDs travel in the single ProductIDs query parameter.
     */
    @GET("Product/Delete")
    Call<ItemDeletePojo> deleteProduct(@Query("ProductIDs") String productIds);

    @FormUrlEncoded
    @POST("Customer/Create")
    Call<CustomeCreatePojo> createCustomer(@FieldMap Map<String, String> mapParam);

    @FormUrlEncoded
    @POST("Customer/Edit")
    Call<CustomerUpdate> updateCustomer(@FieldMap Map<String, String> mapParam);

    @GET("Customer/GetByMobile")
    Call<CustomerByMobilePojo> getCutomerByMobileNumber(@Query("Mobile") String mobileNumber);


    /**
     * Shares its response type with the mobile lookup above, so callers read both results the same
     * way.
     */
    @GET("Customer/GetByStore")
    Call<CustomerByMobilePojo> getCutomerByStoreID(@Query("StoreID") String storeID);

    @GET("HsnCode/GetByStoreId")
    Call<HSNCodePojo> getAllHSNCodeByStoreID(@Query("StoreID") String storeID);

    @GET("HsnCode/GetByHsnCode")
    Call<HSNCodePojo> getAllHSNCOde(@QueryMap Map<String, String> mapParam);

    @FormUrlEncoded
    @POST("HsnCode/Create")
    Call<HSNCreatePojo> createHSNCode(@FieldMap Map<String, String> mapParam);

    /**
     * Uses the same path as getExistingInvoiceList but with only StoreID and a different response
     * type.
     */
    @GET("InvoiceItems/Get")
    Call<InvoiceGetPojo> getInvoiceByStoreID(@Query("StoreID") String storeId);


    @FormUrlEncoded
    @POST("InvoiceItems/Create")
    Call<InvoiceCreatePojo> createInvoice(@FieldMap Map<String, String> mapParam);

    /**
     * Returns the count result for one store as CountPojo.
     */
    @GET("InvoiceItems/GetCountByStoreId")
    Call<CountPojo> getCountByStoreID(@Query("StoreID") String storeId);

    /**
     * Sends any keys in the map as query parameters to InvoiceItems/Get.
     */
    @GET("InvoiceItems/Get")
    Call<ExistingInvoiceListPojo> getExistingInvoiceList(@QueryMap Map<String, String> mapParam);

    //Forget password store
    @GET("Password/StoreForgotPassword")
    Call<SuccessPojo> forgetPasswordStore(@QueryMap Map<String, String> mapParam);

    //Forget password Admin
    @GET("Password/ForgotPassword")
    Call<SuccessPojo> forgetPasswordAdmin(@QueryMap Map<String, String> mapParam);
}
