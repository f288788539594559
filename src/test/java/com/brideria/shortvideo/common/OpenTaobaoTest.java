/*
 * Checks how Tools.openTaobao routes a shop id or an item id. Without a package named
 * com.taobao.taobao, it starts WebViewActivity with a mobile web address in the "url" extra. Once
 * that package is registered with the shadow package manager, it starts an intent whose data
 * string uses the taobao scheme.
 */
package com.brideria.shortvideo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Without the Taobao app, a shop or an item opens its mobile web page in WebViewActivity; with it, the app. */
public class OpenTaobaoTest extends AppTestBase {

    @Test
    public void withoutTheAppShopAndItemOpenTheirWebPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shop id is set and the item id is null, so the address is the shop index page built
        // from "shop1001".
        Tools.getInstance().openTaobao(activity, activity, "shop1001", null, 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.m.taobao.com/shop/shop_index.htm?shop_id=shop1001", shop.getStringExtra("url"));

        // An empty shop id with a present item id gives the item detail page instead.
        Tools.getInstance().openTaobao(activity, activity, "", "5551234", 1);
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=5551234",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // With neither id usable nothing is started, so the queue of started activities stays
        // empty.
        Tools.getInstance().openTaobao(activity, activity, null, "", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // The package is installed only after the three web cases, so those calls take the web
        // path.
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        Tools.getInstance().openTaobao(activity, activity, "shop1001", null, 1);
        assertEquals("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=shop1001",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
