/*
 * Runs the customs check and the customs registration of KJCheckUserRemoteModel against the test
 * backend, both through the registration screen and by direct calls. registered() turns the
 * asynchronous callback into a plain boolean by polling a one-slot array until the callback fills
 * it. One test points the two static base URLs at endpoints whose answers lack the expected
 * Result, and checks that both calls then report false. The last two tests need no server: they
 * check the URL-encoded XML request bodies, and XmlParserHelper reading a fixed answer.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dorrora.remotemodel.KJCheckUserRemoteModel;
import com.dorrora.xmlparser.XmlObject;
import com.dorrora.xmlparser.XmlParseObject;
import com.dorrora.xmlparser.XmlParserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/** Customs registration, the customs request's escaping and the XML parser. */
public class CustomsTest extends ShopTestBase {

	/** The customs check the order screen makes before an order. */
	static boolean registered(String account) throws Exception {
		// The lambda cannot assign a local variable, so it writes into this one-element array.
		// Null means no answer has come yet, and waitFor polls until the callback has run.
		Boolean[] result = { null };
		KJCheckUserRemoteModel.LoadHaiGuanData(RuntimeEnvironment.getApplication(), account, m -> result[0] = m.result);
		waitFor(() -> result[0] != null);
		return result[0];
	}

	static void type(HaiGuanBeiAnActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithCustoms() throws Exception {
		logIn(2, "guest");
		// "guest" starts out unregistered, so the final assertTrue shows that the registration
		// itself changed the answer.
		assertFalse(registered("guest"));
		HaiGuanBeiAnActivity a = Robolectric.buildActivity(HaiGuanBeiAnActivity.class).setup().get();
		assertEquals("guest", ((TextView) a.findViewById(R.id.username11)).getText().toString());
		type(a, R.id.name11, "王五");
		type(a, R.id.identification11, "330106199201010022");
		type(a, R.id.phone11, "13700137000");
		a.findViewById(R.id.beian_btn).performClick();
		// The email field is still blank here, so the first click must be refused with this
		// dialog.
		assertEquals("信息不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		type(a, R.id.email11, "guest@example.com");
		a.findViewById(R.id.beian_btn).performClick();
		// The screen finishes only after the commit succeeds, so this wait makes sure the toast is
		// read after the server's answer.
		waitFor(() -> a.isFinishing());
		assertEquals("备案成功", ShadowToast.getTextOfLatestToast());
		assertTrue(registered("guest"));
	}

	/** An answer without the expected Result, or not XML at all, is a failure, not a crash. */
	@Test
	public void unreadableCustomsAnswersFail() throws Exception {
		// These URLs are static fields that every test shares. They are saved first so the finally
		// block can restore them even when an assertion fails.
		String check = KJCheckUserRemoteModel.CUSTOM_BASE_URL, register = KJCheckUserRemoteModel.CUSTOM_Register_BASE_URL;
		try {
			KJCheckUserRemoteModel.CUSTOM_BASE_URL = register; // its answer has no Header Result
			assertFalse(registered("test"));
			// An endpoint that is not the customs service: its answer is not the expected customs
			// XML, and the check must still come back false rather than crash.
			KJCheckUserRemoteModel.CUSTOM_BASE_URL = "http://www.mall-api.example/plugins/interface/index.php?act=check_version&xmlstr=";
			assertFalse(registered("test"));
			KJCheckUserRemoteModel.CUSTOM_Register_BASE_URL = check; // its answer has no Body Result
			Boolean[] result = { null };
			// The commit now reads the check endpoint's answer, which has a Header Result but no
			// Body Result, so the registration reports false.
			KJCheckUserRemoteModel.CommitHaiGuanData(RuntimeEnvironment.getApplication(), "1", "A", "test", "2", "e", m -> result[0] = m.result);
			waitFor(() -> result[0] != null);
			assertFalse(result[0]);
		} finally {
			KJCheckUserRemoteModel.CUSTOM_BASE_URL = check;
			KJCheckUserRemoteModel.CUSTOM_Register_BASE_URL = register;
		}
	}

	@Test
	public void customsParamsEscapeXml() throws Exception {
		// The account holds all five XML special characters. The result is URL-encoded, so even
		// the opening tag appears percent-encoded.
		String raw = KJCheckUserRemoteModel.getParams("a<b>&\"'");
		assertTrue(raw.startsWith("%3CMessage%3E"));
		assertEquals("<Message><Header><OrderFrom>" + KJCheckUserRemoteModel.WEB_CODE + "</OrderFrom><Account>a&lt;b&gt;&amp;&quot;&apos;</Account></Header></Message>",
				URLDecoder.decode(raw, "utf-8"));
		// The five-argument overload builds a Body whose fields run Idnum, Name, Account, Phone,
		// Email, with each value escaped in the same way as the account.
		assertEquals("<Message><Body><OrderFrom>" + KJCheckUserRemoteModel.WEB_CODE + "</OrderFrom><Idnum>1</Idnum><Name>A&amp;B</Name>"
				+ "<Account>u&lt;1&gt;</Account><Phone>2</Phone><Email>e&apos;3</Email></Body></Message>",
				URLDecoder.decode(KJCheckUserRemoteModel.getParams("1", "A&B", "u<1>", "2", "e'3"), "utf-8"));
	}

	@Test
	public void xmlParserReadsCustomsAnswer() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message><Header><Result>T</Result><Remark>ok</Remark></Header>"
				+ "<Body><Result code=\"2\">F</Result></Body></Message>";
		XmlParserHelper parser = new XmlParserHelper(KJCheckUserRemoteModel.String2InputStream(xml), "Message");
		// The Header object reads both attributes and content. The Body object reads attributes
		// only, so its toString shows "{code=2};" and no "F".
		XmlParseObject header = parser.createObject("Result", "//Header//Result");
		header.setParseAttributes();
		header.setParseContent();
		parser.createObject("Body", "//Body//Result").setParseAttributes();
		Map<String, List<XmlObject>> map = parser.parse();
		// Map keys are the names given to createObject, not the element names: here "Result" and
		// "Body".
		assertEquals(1, map.get("Result").size());
		assertEquals("T", map.get("Result").get(0).getContent());
		assertEquals("{code=2};", map.get("Body").get(0).toString());
	}
}
