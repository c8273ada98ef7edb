/*
 * Fetches each mall feature's data with an HTTP GET, turns the JSON reply into a BaseModel holding
 * typed item models, and hands it to the caller's LocalModelParser. Every loader takes the same
 * path: build the URL, call HttpBase.httpGet, then in onCompleted either show a long toast and
 * pass a failed BaseModel tagged with a type string, or wrap the reply and, when its result flag
 * is true, fill dataArray or dataObject from the data member. The URL is fixed, has an id
 * appended, or is merged from KVModel parameters. The type string is what lets a single parser
 * tell the replies apart. The static constant_zhiyou links the cart and shipping loaders, so the
 * cart must load before shipping methods are fetched.
 */
package com.dorrora.remotemodel;

import android.content.Context;
import android.widget.Toast;

import com.dorrora.http.HttpBase;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.AddressModel;
import com.dorrora.model.AdsModel;
import com.dorrora.model.BaseModel;
import com.dorrora.model.BestGoodsModel;
import com.dorrora.model.BonusModel;
import com.dorrora.model.CategoryModel;
import com.dorrora.model.DetailOrderModel;
import com.dorrora.model.DetailOrderModel1;
import com.dorrora.model.HomeModel;
import com.dorrora.model.HotGoodsModel;
import com.dorrora.model.IntoOrderModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.model.MyInformationModel;
import com.dorrora.model.MyOrderModel;
import com.dorrora.model.NewGoodsModel;
import com.dorrora.model.PaymentModel;
import com.dorrora.model.ProductDetailModel;
import com.dorrora.model.ProductDetailModel1;
import com.dorrora.model.RegionModel;
import com.dorrora.model.SearchModel;
import com.dorrora.model.ShippingModel;
import com.dorrora.model.ShoppingCartModel;
import com.dorrora.model.StoreModel;
import com.dorrora.model.WaterFallModel;
import com.dorrora.model.WaterFallModel1;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

/**
 * All loaders are static and return as soon as the request is started; the model only ever arrives
 * later through the callback, so callers must not expect data on return.
 */
public class PersonRemoteModel extends BasicRemoteModel {
	/**
	 * Requests version data and, on success, parses each element of the data array as a HomeModel.
	 * A failed request only shows a toast and never invokes the callback, unlike every other
	 * loader here, so a caller waiting on this one gets no answer. No type tag is set, so the
	 * model keeps whatever BaseModel(result) gives it.
	 */
	public static void LoadVersionData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=check_version";
		// onCompleted runs once the request finishes; the branch below is chosen on the exception
		// alone, and result is used without a null check.
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"新版本数据正在加载中",Toast.LENGTH_LONG)
							.show();
				} else {
					// BaseModel(result) reads the reply's own status into model.result; items are
					// parsed only when that flag is true, and otherwise the callback still
					// receives the model with no items added here.
					BaseModel model = new BaseModel(result);
					if (model.result) {
						// Gson's get returns null for a missing member, so a success reply without
						// a data array throws here inside the callback and the parser is never
						// reached.
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							// The cast assumes every array element is a JSON object; any other
							// element type throws ClassCastException.
							JsonObject serviceObject = (JsonObject) list.get(i);
							HomeModel serviceModel = new HomeModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Loads the home page list from a separate host as HomeModel items. The success path never
	 * sets model.type, so a receiver that tells replies apart by type sees the HomePage tag only
	 * on the failure model.
	 */
	public static void LoadHomePageData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://apps-host.example/api/v1/apps";
		HttpBase.httpGet (finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					// On network failure the callback still fires, with result false and the
					// HomePage tag, so the caller always gets exactly one answer for the request.
					callback.parseJsonToModel(new BaseModel(false, "", "HomePage"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							HomeModel serviceModel = new HomeModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Loads the ad list as AdsModel items. The Ads tag is set only when the reply succeeds, so an
	 * unsuccessful server reply reaches the parser with the type BaseModel(result) assigned.
	 */
	public static void LoadAdData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=ad";
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Ads"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "Ads";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							AdsModel serviceModel = new AdsModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Loads categories as CategoryModel items. As in the home page loader, success never sets a
	 * type, so Category appears only on the failure model.
	 */
	public static void LoadCategoryData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=cat";
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Category"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							CategoryModel serviceModel = new CategoryModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * The request asks for promote_goods while the models built are HotGoodsModel and the tag is
	 * HotGoods; keep that mapping in mind when changing either side.
	 */
	public static void LoadHotGoodsData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=promote_goods";
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "HotGoods"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "HotGoods";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							HotGoodsModel serviceModel = new HotGoodsModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Loads the new-goods list as NewGoodsModel items, tagging NewGoods on success and on network
	 * failure, but not on an unsuccessful server reply.
	 */
	public static void LoadNewGoodsData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=new_goods";
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "NewGoods"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "NewGoods";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							NewGoodsModel serviceModel = new NewGoodsModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * The request asks for hot_goods while the result is tagged BestGoods and built as
	 * BestGoodsModel items, so hot_goods here and HotGoods above refer to different lists.
	 */
	public static void LoadBestGoodsData(final Context context,
			final LocalModelParser callback) {
		String finalUrl = "http://www.mall-api.example/plugins/interface/index.php?act=hot_goods";
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "BestGoods"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "BestGoods";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							BestGoodsModel serviceModel = new BestGoodsModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Fetches one product's detail and stores a single ProductDetailModel in dataObject rather
	 * than a list. Three outcomes are tagged distinctly: ProductDetail with result true on
	 * success, ProductDetailFailed when the server reports failure, and ProductDetail with result
	 * false when the request itself fails.
	 */
	public static void LoadProductDetailData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=goods_detail";
		// urlMerge combines the base URL with the KVModel list, so everything the endpoint needs
		// beyond the act value must be supplied in the parameters.
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "ProductDetail"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "ProductDetail";
						// getAsJsonObject throws IllegalStateException if data is an array or
						// primitive, so this path requires data to be a single JSON object.
						JsonObject list = result.get("data").getAsJsonObject();
						ProductDetailModel serviceModel = new ProductDetailModel(
								list);
						model.dataObject = serviceModel;
						callback.parseJsonToModel(model);
					} else {
						model.type = "ProductDetailFailed";
						callback.parseJsonToModel(model);
					}
				}		
			}
		});
	}
	
	/**
	 * Hits the same goods_detail endpoint as LoadProductDetailData but keeps only the m_goods_desc
	 * array nested inside data, one ProductDetailModel1 per element, under its own ProductDetail1
	 * tag.
	 */
	public static void LoadProductDetailData1(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=goods_detail";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "ProductDetail1"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "ProductDetail1";
						// Both levels must exist: data as an object and m_goods_desc as an array
						// inside it; either missing throws before the callback runs.
						JsonArray list = result.get("data").getAsJsonObject().get("m_goods_desc").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							ProductDetailModel1 serviceModel = new ProductDetailModel1(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
				callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Runs a search with the merged parameters and reads the items as WaterFallModel from
	 * data.data. The WaterFall tag is set before the result check, so a server-reported failure
	 * also arrives tagged WaterFall, with no items added.
	 */
	public static void LoadWaterFallData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=search";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "WaterFall"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "WaterFall";
					if (model.result) {
						// The nested path means data must be an object holding its own data array;
						// a reply with data as a flat array makes getAsJsonObject throw.
						JsonArray list = result.get("data").getAsJsonObject().get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							WaterFallModel serviceModel = new WaterFallModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
				
			}

		});
	}
	
	/**
	 * Sends the same search request as LoadWaterFallData, but the whole data object becomes one
	 * WaterFallModel1 in dataObject instead of a list; the WaterFall1 tag is set only on success.
	 */
	public static void LoadWaterFallData1(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=search";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "WaterFall1"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "WaterFall1";
						JsonObject list = result.get("data").getAsJsonObject();
						WaterFallModel1 serviceModel = new WaterFallModel1(
								list);
						model.dataObject = serviceModel;
					}
				    callback.parseJsonToModel(model);
				}
			}

		});
	}
	
	/**
	 * Sends the login parameters in the query string of a GET and, on success, stores a LoginModel
	 * built from data in dataObject.
	 */
	public static void LoadLoginData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=login";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Login"));
				} else {
					BaseModel model = new BaseModel(result);
					// Tagging before the result check means a rejected login still arrives as
					// Login, letting the parser distinguish it from a network failure only by
					// result and by what BaseModel(result) holds.
					model.type = "Login";
					if (model.result) { 
						JsonObject list = result.get("data").getAsJsonObject();
						LoginModel serviceModel = new LoginModel(
								list);
						model.dataObject = serviceModel;
					}
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * The registration reply is passed through without reading data; the caller only gets the
	 * result flag and whatever BaseModel(result) extracts, under the Register tag in every case.
	 */
	public static void LoadRegisterData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=register";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Register"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "Register";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Lists every bonus for user_id as BonusModel items with no filtering; user_id is concatenated
	 * straight into the query string. LoadBonus1Data calls the same endpoint with the same MyBonus
	 * tag, so a parser cannot tell the two apart by type.
	 */
	public static void LoadBonusData(final Context context,int user_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=user_bonus&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyBonus"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "MyBonus";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							BonusModel serviceModel = new BonusModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Requests the same user bonus list but keeps only bonuses that can be applied to an order
	 * worth total: status must equal "2" and the bonus's minimum goods amount must not exceed
	 * total.
	 */
	public static void LoadBonus1Data(final Context context,int user_id,final double total,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=user_bonus&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyBonus"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "MyBonus";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							BonusModel serviceModel = new BonusModel(
									serviceObject);
							
							System.out.println("bounus");
							System.out.println(serviceModel.bonus_id);
							System.out.println(serviceModel.bonus_sn);
							System.out.println(serviceModel.status);
							System.out.println(serviceModel.min_goods_amount);
							System.out.println(total);
							
							// Only usable bonuses whose minimum order amount is covered by the total
							if(serviceModel.status.equals("2")){
								System.out.println("" + Double.parseDouble(serviceModel.min_goods_amount));
								System.out.println("" + total);
								// Example: min_goods_amount "100" with total 150.0 gives 100.0 <=
								// 150.0, so the bonus is added; with total 99.5 it is dropped, and
								// an equal amount is kept. A non-numeric amount makes parseDouble
								// throw, and the callback is never reached.
								if(Double.parseDouble(serviceModel.min_goods_amount) <= total){
									model.dataArray.add(serviceModel);
									System.out.println("add");
								}
							}
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	// Set from the cart items; decides which shipping methods are offered
	public static String constant_zhiyou;
	
	/**
	 * Loads the user's cart from data.goods_list as ShoppingCartModel items and, as a side effect,
	 * recomputes the static constant_zhiyou that LoadShippingData reads. The field is reset only
	 * when the reply succeeds, so after a failed load the previous value stays, and it is null
	 * until the first successful load.
	 */
	public static void LoadShoppingCartData(final Context context,int user_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=cart&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "ShoppingCart"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "ShoppingCart";
						// one direct-mail item makes the whole cart direct mail
						constant_zhiyou = "zhiyou_false";
						// goods_list sits inside the data object, so data must be an object here,
						// not an array as in most list loaders.
						JsonArray list = result.get("data").getAsJsonObject().get("goods_list").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							ShoppingCartModel serviceModel = new ShoppingCartModel(
									serviceObject);
							model.dataArray.add(serviceModel);
							// is_zhiyou must be a numeric string; a non-numeric value makes
							// parseLong throw and ends the handler before the callback. Example:
							// items "0", "1", "0" end with zhiyou_true, since the flag is never
							// set back once raised; all "0" leave zhiyou_false.
							Long zhiyou = Long.parseLong(serviceModel.is_zhiyou);
							if(zhiyou == 1){
								 constant_zhiyou = "zhiyou_true";
					        }
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Deletes cart entries chosen by the merged parameters and passes the reply through under
	 * DeleteCart; constant_zhiyou is not recomputed until LoadShoppingCartData runs again.
	 */
	public static void LoadDeleteShoppingCartData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=delcart";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "DeleteCart"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "DeleteCart";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Adds to the cart with the merged parameters; only the result flag and the AddCart tag reach
	 * the caller, and no item data is parsed.
	 */
	public static void LoadAddCartData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=addcart";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "AddCart"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "AddCart";
					System.out.println("error");
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Loads the user's saved addresses as AddressModel items; the MyAddress tag is set only on
	 * success, so an unsuccessful reply arrives with the type BaseModel(result) assigned.
	 */
	public static void LoadAddressData(final Context context,int user_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=address&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyAddress"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "MyAddress";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							AddressModel serviceModel = new AddressModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Saves an address through the addaddress action. Only a successful reply is tagged
	 * ModifyAddress, so a caller checking the tag alone misses server-side rejections; result is
	 * the field that always reflects the outcome.
	 */
	public static void LoadModifyAddressData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=addaddress";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "ModifyAddress"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "ModifyAddress";
					}
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Deletes an address selected by the merged parameters and passes the reply on under
	 * DeleteAddress for every outcome.
	 */
	public static void LoadDeleteAddressData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=deladdress";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "DeleteAddress"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "DeleteAddress";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Loads the user's profile as one MyInformationModel in dataObject; the MyInformation tag is
	 * set only on success or network failure.
	 */
	public static void LoadMyInformationData(final Context context,int user_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=myinfo&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyInformation"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "MyInformation";
						JsonObject list = result.get("data").getAsJsonObject();
						MyInformationModel serviceModel = new MyInformationModel(
								list);
						model.dataObject = serviceModel;
					}
					callback.parseJsonToModel(model);
				}		
			}
		});
	}
	
	/**
	 * Submits profile edits via editmyinfo with the merged parameters; the reply is passed on
	 * without parsing data, tagged MyInformationCommit.
	 */
	public static void LoadMyInformationCommitData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=editmyinfo";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyInformationCommit"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "MyInformationCommit";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Returns the regions listed under parent_id as RegionModel items; parent_id is concatenated
	 * into the query string exactly as given, with no encoding.
	 */
	public static void LoadRegionData(final Context context,String parent_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=region&parent_id=" + parent_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Region"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "Region";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							RegionModel serviceModel = new RegionModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Lists orders from mytrades, parsing data.data into MyOrderModel items. This and the next two
	 * loaders send the same request and parse identically; which orders return depends only on the
	 * caller's parameters, and the type tag records which loader answered.
	 */
	public static void LoadMyOrderData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=mytrades";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyOrder"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "MyOrder";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonObject().get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							MyOrderModel serviceModel = new MyOrderModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Identical to LoadMyOrderData except for the MyOrderUnfinish tag, which is set for both
	 * network failure and server replies.
	 */
	public static void LoadMyOrderUnfinishData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=mytrades";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyOrderUnfinish"));
				} else { 
					BaseModel model = new BaseModel(result);
					model.type = "MyOrderUnfinish";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonObject().get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) { 
							JsonObject serviceObject = (JsonObject) list.get(i);
							MyOrderModel serviceModel = new MyOrderModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Identical to LoadMyOrderData except for the MyOrderCancel tag; the caller's parameters must
	 * select the cancelled orders.
	 */
	public static void LoadMyOrderCancelData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=mytrades";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "MyOrderCancel"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "MyOrderCancel";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonObject().get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							MyOrderModel serviceModel = new MyOrderModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Cancels a trade chosen by the merged parameters; the reply carries only the result flag
	 * under CancelOrder.
	 */
	public static void LoadCancelOrderData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=canceltrade";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "CancelOrder"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "CancelOrder";
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Loads shipping methods and keeps a subset chosen by constant_zhiyou: with zhiyou_true only
	 * methods whose shipping_code is zhiyou are kept, otherwise every method except zhiyou.
	 * Example: codes a, zhiyou, b give [zhiyou] after a direct-mail cart and [a, b] otherwise.
	 */
	public static void LoadShippingData(final Context context,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=shipping";
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Shipping"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "Shipping";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							ShippingModel serviceModel = new ShippingModel(
									serviceObject);
							String shipping_code = serviceModel.shipping_code;
							// Putting the constant first keeps this test from throwing while
							// constant_zhiyou is still null; in that case it is false and the
							// non-zhiyou methods are offered.
							if("zhiyou_true".equals(constant_zhiyou)){
								if(shipping_code.equals("zhiyou")){
									model.dataArray.add(serviceModel);
								}
						    }else{
						    	if(!shipping_code.equals("zhiyou")){
						    		model.dataArray.add(serviceModel);
								}					    
						    }
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Loads the available payment methods as PaymentModel items without filtering; the Payment tag
	 * is set only on success.
	 */
	public static void LoadPaymentData(final Context context,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=payment";
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Payment"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "Payment";
						JsonArray list = result.get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							PaymentModel serviceModel = new PaymentModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Fetches one order's detail but keeps only the goods array inside data, as DetailOrderModel
	 * items; LoadDetailOrder1Data reads the same reply as a whole object instead.
	 */
	public static void LoadDetailOrderData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=tradedetail";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "DetailOrder"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "DetailOrder";
						JsonArray list = result.get("data").getAsJsonObject().get("goods").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							DetailOrderModel serviceModel = new DetailOrderModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Same tradedetail request as LoadDetailOrderData, but the full data object becomes one
	 * DetailOrderModel1 in dataObject, tagged DetailOrder1 on success.
	 */
	public static void LoadDetailOrder1Data(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=tradedetail";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "DetailOrder1"));
				} else {
					BaseModel model = new BaseModel(result);
					if (model.result) {
						model.type = "DetailOrder1";
						JsonObject list = result.get("data").getAsJsonObject();
						DetailOrderModel1 serviceModel = new DetailOrderModel1(
								list);
						model.dataObject = serviceModel;
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Searches with the merged parameters and reads results from data.data as SearchModel items,
	 * like LoadWaterFallData; the Search tag is set before the result check, so both outcomes
	 * carry it.
	 */
	public static void LoadSearchData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=search";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "Search"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "Search";
					if (model.result) {
						JsonArray list = result.get("data").getAsJsonObject().get("data").getAsJsonArray();
						for (int i = 0; i < list.size(); i++) {
							JsonObject serviceObject = (JsonObject) list.get(i);
							SearchModel serviceModel = new SearchModel(
									serviceObject);
							model.dataArray.add(serviceModel);
						}
					}
					callback.parseJsonToModel(model);
				}
				}
		});
	}
	
	/**
	 * Places an order through add_order with the merged parameters and, on success, wraps
	 * data.order in an IntoOrderModel stored in dataObject; the IntoOrder tag is present in every
	 * outcome.
	 */
	public static void LoadIntoOrderData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=add_order";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "IntoOrder"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "IntoOrder";
					if (model.result) {
						model.type = "IntoOrder";
						// order must be an object inside the data object; if either level is
						// missing or of another JSON type, this line throws and the callback is
						// skipped.
						JsonObject list = result.get("data").getAsJsonObject().get("order").getAsJsonObject();
						IntoOrderModel serviceModel = new IntoOrderModel(
								list);
						model.dataObject = serviceModel;
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Updates cart quantities with the merged parameters and passes the reply on as UpdateCart; it
	 * does not touch constant_zhiyou, so shipping filtering only follows the cart after
	 * LoadShoppingCartData runs again.
	 */
	public static void LoadUpdateCartData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=update_cart";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "UpdateCart"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "UpdateCart";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Asks whether user_id is bound to a store; no data is parsed, so the answer is carried by the
	 * result flag and whatever BaseModel(result) reads.
	 */
	public static void LoadIsBindStoreData(final Context context,int user_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=my_bind_store&user_id=" + user_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "IsBindStore"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "IsBindStore";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
	
	/**
	 * Binds the user to a store using the merged parameters; the outcome reaches the caller only
	 * as the result flag under BindStore.
	 */
	public static void LoadBindStoreData(final Context context,List<KVModel> parameters,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=bind";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "BindStore"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "BindStore";
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Looks up a store by qr_id, which is concatenated into the query string as given; on success
	 * one StoreModel goes into dataObject, and the FindStore tag is set for every outcome.
	 */
	public static void LoadFindStoreData(final Context context,String qr_id,
			final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=find_store_by_qr_id&qr_id=" + qr_id;
		HttpBase.httpGet(baseURL, context, new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "FindStore"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "FindStore";
					if (model.result) {
						JsonObject list = result.get("data").getAsJsonObject();
						StoreModel serviceModel = new StoreModel(
								list);
						model.dataObject = serviceModel;
					}
					callback.parseJsonToModel(model);
				}
			}
		});
	}
	
	/**
	 * Requests payment through the pay action with the merged parameters; no reply data is parsed,
	 * so success or failure is known only from result under the PayMoney tag.
	 */
	public static void LoadPayMoneyData(final Context context,List<KVModel> parameters,final LocalModelParser callback) {
		String baseURL = "http://www.mall-api.example/plugins/interface/index.php?act=pay";
		String finalUrl = urlMerge(baseURL, parameters);
		HttpBase.httpGet(finalUrl, context, new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if (e != null) {
					Toast.makeText(context,"数据正在加载中",Toast.LENGTH_LONG)
							.show();
					callback.parseJsonToModel(new BaseModel(false, "", "PayMoney"));
				} else {
					BaseModel model = new BaseModel(result);
					model.type = "PayMoney";
					callback.parseJsonToModel(model);
				}				
			}
		});
	}
}
