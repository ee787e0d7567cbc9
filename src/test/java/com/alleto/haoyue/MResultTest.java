/*
 * Checks how MResult reads the "infor" field of a server reply into a list of parsed objects,
 * passing each item to the subclass's parse.
 */
package com.alleto.haoyue;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three forms of "infor" that the server's replies take. */
@RunWith(RobolectricTestRunner.class)
public class MResultTest {

	/**
	 * Wraps a reply in an MResult whose parse keeps only each item's name, so getObjects prints as
	 * a list such as "[a, b]".
	 */
	private static MResult<String> names(String reply) throws Exception {
		return new MResult<String>(new JSONObject(reply)) {
			@Override
			public String parse(JSONObject json) {
				return json.optString("name");
			}
		};
	}

	@Test
	public void readsInforAsListAsPageAndAsOneObject() throws Exception {
		MResult<String> list = names("{status:1,msg:'ok',infor:[{name:'a'},{name:'b'}]}");
		assertEquals(1, list.getStatus());
		assertEquals("[a, b]", list.getObjects().toString());

		MResult<String> page = names("{status:1,infor:{totalCount:'5',listItems:[{name:'c'}]}}");
		assertEquals(5, page.getTotalCount_int());
		assertEquals("[c]", page.getObjects().toString());

		MResult<String> one = names("{status:1,infor:{name:'d'}}");
		assertEquals("[d]", one.getObjects().toString());
	}

	@Test
	public void emptyPageAndSummaryRows() throws Exception {
		// A totalCount of '0' is expected to win over a non-empty listItems, giving no objects.
		assertEquals(0, names("{status:1,infor:{totalCount:'0',listItems:[{name:'x'}]}}").getObjects().size());
		MResult<String> summed = names("{status:1,infor:[{sum:'3',temp_result:[{name:'e'}]}]}");
		// A row with sum and temp_result is expected to give a fixed first entry followed by its
		// temp_result items.
		assertEquals("[全部服务, e]", summed.getObjects().toString());
		// A reply with status 0 is expected to give an empty list.
		assertEquals(0, names("{status:0,error_code:200,msg:'token'}").getObjects().size());
	}
}
