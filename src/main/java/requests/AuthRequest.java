/*
 * Fills a certification form in steps. prepare adds the current user's id and token from
 * UserManager. setParams adds the identity and company fields and hands the rest to
 * setTruckParams, which can also be called on its own for the vehicle fields. The request uses
 * method 1, its URL is set at construction, and the parsed reply is handed back as a JsonResponse.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 物流认证 (50023): sends a user's certification (identity, photos, company or vehicle) as a form.
 */
public final class AuthRequest extends BaseRequest {
    public String url = getYuntongUrl() + "logistics/auth";

    public AuthRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    /** The user the certification is for. */
    public final void prepare() {
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("token", UserManager.getInstance().getToken());
    }

    /**
     * licensePhoto must be non-null, since isEmpty is called on it. When it is empty the vehicle
     * photo fills the one license_photo slot: for example, licensePhoto "" and carLicensePhoto
     * "b.jpg" sends b.jpg.
     */
    public final void setParams(String source, String certType, String photo, String realName, String idCard,
                                String licensePhoto, String companyName, String companyAddress, String carLicensePhoto,
                                String driverName, String carLength, String carType, String carLoad, String carBrand) {
        addParam("source", source);
        addParam("cert_type", certType);
        addParam("photo", photo);
        addParam("real_name", realName);
        addParam("id_card", idCard);
        addParam("company_address", companyAddress);
        addParam("company_name", companyName);
        // A company (types 2, 3) gives its licence photo in the sixth place, a vehicle (type 5) in the ninth.
        setTruckParams(licensePhoto.isEmpty() ? carLicensePhoto : licensePhoto, driverName, carLength, carType, carLoad,
                carBrand);
    }

    /**
     * Adds the vehicle fields under their own keys; setParams calls it with the licence photo it
     * has chosen.
     */
    public final void setTruckParams(String licensePhoto, String driverName, String carLength, String carType,
                                     String carLoad, String carBrand) {
        addParam("license_photo", licensePhoto);
        addParam("driver_name", driverName);
        addParam("car_length", carLength);
        addParam("car_type", carType);
        addParam("car_load", carLoad);
        addParam("car_brand", carBrand);
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        // The cast checks that the parent produced a JsonResponse, which is returned as it is.
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }
}
