/*
 * Shows a scanned QR code and uses it to look up a store and a product. onStart splits the code
 * into an eight-character store key and a product code, then sends two requests. A store that is
 * found is saved in shared preferences along with the product code. A product that is found opens
 * its detail screen and closes this one.
 */
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.data.QRNumSharedPreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.ProductDetailModel;
import com.dorrora.model.StoreModel;
import com.dorrora.qne_oto.ProductDetailsActivity;
import com.dorrora.qne_oto.R;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

public class QrResultActivity extends Activity implements LocalModelParser {

    // 显示二维码
    private TextView codenum;

    private RelativeLayout button_back;

    String qr_id;

    /**
     * Everything after the first eight characters of the scanned code. It is set before either
     * request, so the store callback can save it.
     */
    String productId;

    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrresult);

        initial();
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                QrResultActivity.this.finish();

            }
        });
    }

    /**
     * 初始化控件及参数
     */
    protected void initial() {
        codenum = (TextView) findViewById(R.id.codenum);
        button_back = (RelativeLayout) findViewById(R.id.button_back);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        // 获取从上一活动发送而来的二维码数据
        String result = intent.getStringExtra("result");
        codenum.setText(result);
        // A code shorter than a store id is only shown
        if (result == null || result.length() < 8)
            return;
        // 获取前8位数字
        qr_id = result.substring(0, 8);
        productId = result.substring(8);
        // Both requests report back through parseJsonToModel, told apart by model.type. The store
        // answer goes through the app context: Ion drops it if the product answer has closed this.
        PersonRemoteModel.LoadFindStoreData(getApplicationContext(), qr_id, this);
        Log.i("storeid", "sdfsdfsd");
        List<KVModel> param = new ArrayList<KVModel>();
        // The product code goes out as the goods_sn parameter of the detail request.
        KVModel pidParam = new KVModel("goods_sn", productId);
        param.add(pidParam);
        PersonRemoteModel.LoadProductDetailData(this, param, this);

    }

    @Override
    public void parseJsonToModel(BaseModel model) {
        // A failed answer of either type is dropped with no message to the user.
        if (model.type.equals("ProductDetail")) {
            if (model.result) {
                ProductDetailModel product = (ProductDetailModel) model.dataObject;
                Log.i("product", product.goods_id + "");

                Intent intent = new Intent(QrResultActivity.this, ProductDetailsActivity.class);
                int pid = product.goods_id;
                // The detail screen receives the product's numeric goods_id under the "pid" key,
                // not the scanned code.
                intent.putExtra("pid", pid);
                startActivity(intent);
                // Because this screen finishes here, Back from the detail screen skips it.
                finish();

            }
        }
        else if (model.type.equals("FindStore")) {
            if (model.result) {
                StoreModel store = (StoreModel) model.dataObject;
                storeId = store.id;
                Log.i("storeId1", store.id);
                // Saves the store id together with the product code from the same scan.
                QRNumSharedPreference qrsp = new QRNumSharedPreference(this);
                qrsp.setStoreId(storeId);
                qrsp.setProductId(productId);
                Log.i("test", qrsp.getStoreId());
            }

        }
    }
}
