/*
 * Follows a quotation from server JSON to a chat card and back. The JSON is parsed with
 * UriParseHelper's gson; ConvertorBuilder then translates the Quotation into a VQuotation.
 * generateItemUri turns that card into a link, and getData reads the card back from the link.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;

import com.obrenia.taoquanzi.convertor.ConvertorBuilder;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.viewmode.VQuotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuotationCardUriTest {

    /**
     * A sent quotation becomes the card link the enquirer gets in chat (FragmentAddQuotation): the
     * convertor takes title, quantity and enquirer from the quoted inquiry, and the chat reads the
     * card back from the link.
     */
    @Test
    public void sentQuotationTravelsAsCardLink() {
        // The nested inquiry is the only source of the title "Steel pipe", the quantity "10" and
        // the enquirer id "42"; the quotation itself carries price, unit, amount, bargainable and
        // images.
        Quotation quotation = UriParseHelper.gson.fromJson("{\"id\":\"7\",\"inquiry_id\":\"3\",\"price\":\"12.5\","
                + "\"unit\":\"t\",\"amount\":\"125\",\"bargainable\":true,\"images\":[\"a.jpg\",\"b.jpg\"],"
                + "\"inquiry\":{\"id\":\"3\",\"name\":\"Steel pipe\",\"quantity\":\"10\",\"user\":{\"id\":\"42\"}}}",
                Quotation.class);

        // The title, quantity and enquirer asserted next are present only in the inquiry, which
        // shows the convertor copies them from there.
        VQuotation card = new ConvertorBuilder().build().translate(quotation, VQuotation.class);
        assertEquals("42", card.enquirerId);
        assertEquals("Steel pipe", card.getTitle());
        assertEquals("10", card.getQuantity());

        // Only what the link carries comes back, so each field asserted on read must be written
        // into the link by generateItemUri.
        String uri = UriParseHelper.generateItemUri(UriParseHelper.URLType.QUOTATION, card);
        VQuotation read = UriParseHelper.getData(uri, VQuotation.class);
        assertEquals("7", read.getId());
        assertEquals("Steel pipe", read.getTitle());
        assertEquals("12.5", read.getPrice());
        assertEquals("125", read.getAmount());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), read.getImages());
        assertEquals(Boolean.TRUE, read.bargainable);
    }
}
