/*
 * Checks that a convertor from a default ConvertorBuilder copies a Quotation into a new Form by
 * matching annotation names, not field names or declared types.
 */
package com.obrenia.taoquanzi.convertor;

import static org.junit.Assert.assertEquals;

import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import org.junit.Test;

public class ConvertorTest {

    static class Inquiry {
        @TPYSerializedName("title") private String title = "Steel pipes";
    }

    static class Quotation {
        /**
         * Integer 12 here lands in Form's String price as "12".
         */
        @TPYSerializedName("price") private Integer price = 12;
        /**
         * Null in the source, so Form's unit keeps its own "kg".
         */
        @TPYSerializedName("unit") private String unit = null;
        /**
         * The listed name "title" is followed into the nested Inquiry, which is where Form's title
         * gets "Steel pipes".
         */
        @TPYRecursionName(values = {"title"}) private Inquiry inquiry = new Inquiry();
    }

    public static class Form {
        @TPYSerializedName("price") private String price;
        @TPYSerializedName("unit") private String unit = "kg";
        @TPYSerializedName("title") private String title;
    }

    /** Fields meet by annotation name, simple types convert, nested names are followed, nulls overwrite nothing. */
    @Test
    public void translateCopiesByAnnotatedName() {
        Form form = new ConvertorBuilder().build().translate(new Quotation(), Form.class);

        assertEquals("12", form.price);
        assertEquals("kg", form.unit);
        assertEquals("Steel pipes", form.title);
    }
}
