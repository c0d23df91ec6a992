/*
 * Checks the cake server in two ways: how the GIF screen reacts when its request carries a changed
 * secret, and how the birthday cake list pages through a directly built Retrofit service.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.CakeApiService;
import app.flags.AppConstants;
import app.model.CategoryPageResponse;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenbetix.style.cake.make.AppHost;
import zenbetix.style.cake.make.GifActivity;
import zenbetix.style.cake.make.R;

@RunWith(RobolectricTestRunner.class)
public class CakeServerTest {

    @Test
    public void aRefusedKeyShowsTheKeyErrorDialog() {
        // CAKESECRET is static, so this value stays in place for any test run later in the same
        // process.
        AppConstants.CAKESECRET = "";
        Robolectric.buildActivity(GifActivity.class).setup();
        // Two seconds on the looper give the request time to answer and the dialog time to show.
        AppHost.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tryagain) != null);
    }

    @Test
    public void twoPagesOfOneListDiffer() throws Exception {
        CakeApiService service = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(CakeApiService.class);
        // execute() blocks until each page arrives. A failed call gives a null body, and the test
        // stops with an exception.
        CategoryPageResponse.CategoryPage first = service.getBirthdaycake(1, "1", AppConstants.CAKESECRET).execute().body().getData();
        CategoryPageResponse.CategoryPage second = service.getBirthdaycake(2, "1", AppConstants.CAKESECRET).execute().body().getData();
        assertEquals(2, first.getLast_page());
        assertEquals(2, second.getCurrent_page());
        assertNotEquals(first.getDatass().get(0).getId(), second.getDatass().get(0).getId());
        // With last_page at 2, the totals say the whole list fits in exactly these two pages.
        assertEquals(first.getTotal(), first.getDatass().size() + second.getDatass().size());
    }
}
