/*
 * Converts one product (PLU) row, given as field-name-to-value pairs, into scale records for
 * tables such as Plu, Pls, Cfp, Spm, Ing and Cmt, emitted through a callback. awPluTemplate lists,
 * as a JSON array, a source expression for each target field name, and those target names are the
 * same keys the working converter looks up in csvValues. awConvertDescPlu pairs two IConverter
 * objects in a ConverterMap; the second validates fields, fills defaults and derives dependent
 * values such as the JAN code, flags and fixed barcode layouts. Any invalid field aborts the row
 * with a ScaleDataException whose message begins with the line number.
 */
package com.pelviza.port

import com.pelviza.internal.common.Common
import com.pelviza.internal.common.ConverterMap
import com.pelviza.internal.common.IConverter
import com.pelviza.internal.common.ScaleDataException
import com.pelviza.internal.common.getNotEmpty
import com.pelviza.internal.common.isIntAndLengthIn

/**
 * Each entry pairs a source_expr with a target_field. Several targets share one source: $(1) feeds
 * PLUNo, SpmCode, IngCode and TbtCode, so in this layout the special message and ingredient codes
 * equal the PLU number; $(30), $(31) and $(32) each feed a whole group of font fields. MubCode1
 * and MubCode2 take the constants 1000 and 1001 instead of a placeholder, UnitPrice is
 * mul($(7),100) and LabelFormat1 is add($(14),30). Entries are not in placeholder order: $(35) and
 * $(36) come before $(34).
 */
const val awPluTemplate = "[" +
    "{ \"source_expr\": \"\$(1)\",           \"target_field\": \"PLUNo\" }," +
    "{ \"source_expr\": \"\$(1)\",           \"target_field\": \"SpmCode\" }," +
    "{ \"source_expr\": \"\$(1)\",           \"target_field\": \"IngCode\" }," +
    "{ \"source_expr\": \"\$(1)\",           \"target_field\": \"TbtCode\" }," +
    "{ \"source_expr\": \"1000\",            \"target_field\": \"MubCode1\" }," +
    "{ \"source_expr\": \"1001\",            \"target_field\": \"MubCode2\" }," +
    "{ \"source_expr\": \"\$(2)\",           \"target_field\": \"ItemCode\" }," +
    "{ \"source_expr\": \"\$(3)\",           \"target_field\": \"Commodity1\" }," +
    "{ \"source_expr\": \"\$(4)\",           \"target_field\": \"Commodity2\" }," +
    "{ \"source_expr\": \"\$(5)\",           \"target_field\": \"Commodity3\" }," +
    "{ \"source_expr\": \"\$(6)\",           \"target_field\": \"Commodity4\" }," +
    "{ \"source_expr\": \"mul(\$(7),100)\",  \"target_field\": \"UnitPrice\" }," +
    "{ \"source_expr\": \"\$(8)\",           \"target_field\": \"WeightingFlag\" }," +
    "{ \"source_expr\": \"\$(9)\",           \"target_field\": \"BarcodeFlag\" }," +
    "{ \"source_expr\": \"\$(10)\",          \"target_field\": \"BarcodeFormat\" }," +
    "{ \"source_expr\": \"\$(11)\",          \"target_field\": \"UsedByDate\" }," +
    "{ \"source_expr\": \"\$(12)\",          \"target_field\": \"SellByDate\" }," +
    "{ \"source_expr\": \"\$(13)\",          \"target_field\": \"PackedByDate\" }," +
    "{ \"source_expr\": \"add(\$(14),30)\",  \"target_field\": \"LabelFormat1\" }," +
    "{ \"source_expr\": \"\$(15)\",          \"target_field\": \"BarcodeType\" }," +
    "{ \"source_expr\": \"\$(16)\",          \"target_field\": \"SpecialMessage1\" }," +
    "{ \"source_expr\": \"\$(17)\",          \"target_field\": \"SpecialMessage2\" }," +
    "{ \"source_expr\": \"\$(18)\",          \"target_field\": \"SpecialMessage3\" }," +
    "{ \"source_expr\": \"\$(19)\",          \"target_field\": \"SpecialMessage4\" }," +
    "{ \"source_expr\": \"\$(20)\",          \"target_field\": \"SpecialMessage5\" }," +
    "{ \"source_expr\": \"\$(21)\",          \"target_field\": \"Ingredient1\" }," +
    "{ \"source_expr\": \"\$(22)\",          \"target_field\": \"Ingredient2\" }," +
    "{ \"source_expr\": \"\$(23)\",          \"target_field\": \"Ingredient3\" }," +
    "{ \"source_expr\": \"\$(24)\",          \"target_field\": \"Ingredient4\" }," +
    "{ \"source_expr\": \"\$(25)\",          \"target_field\": \"Ingredient5\" }," +
    "{ \"source_expr\": \"\$(26)\",          \"target_field\": \"Multibarcode2\" }," +
    "{ \"source_expr\": \"\$(27)\",          \"target_field\": \"TraceabilityFlag\" }," +
    "{ \"source_expr\": \"\$(28)\",          \"target_field\": \"TraceabilityNo\" }," +
    "{ \"source_expr\": \"\$(29)\",          \"target_field\": \"PriceOverride\" }," +
    "{ \"source_expr\": \"\$(30)\",          \"target_field\": \"Commodity1Font\" }," +
    "{ \"source_expr\": \"\$(30)\",          \"target_field\": \"Commodity2Font\" }," +
    "{ \"source_expr\": \"\$(30)\",          \"target_field\": \"Commodity3Font\" }," +
    "{ \"source_expr\": \"\$(30)\",          \"target_field\": \"Commodity4Font\" }," +
    "{ \"source_expr\": \"\$(31)\",          \"target_field\": \"SpecialMessage1Font\" }," +
    "{ \"source_expr\": \"\$(31)\",          \"target_field\": \"SpecialMessage2Font\" }," +
    "{ \"source_expr\": \"\$(31)\",          \"target_field\": \"SpecialMessage3Font\" }," +
    "{ \"source_expr\": \"\$(31)\",          \"target_field\": \"SpecialMessage4Font\" }," +
    "{ \"source_expr\": \"\$(31)\",          \"target_field\": \"SpecialMessage5Font\" }," +
    "{ \"source_expr\": \"\$(32)\",          \"target_field\": \"Ingredient1Font\" }," +
    "{ \"source_expr\": \"\$(32)\",          \"target_field\": \"Ingredient2Font\" }," +
    "{ \"source_expr\": \"\$(32)\",          \"target_field\": \"Ingredient3Font\" }," +
    "{ \"source_expr\": \"\$(32)\",          \"target_field\": \"Ingredient4Font\" }," +
    "{ \"source_expr\": \"\$(32)\",          \"target_field\": \"Ingredient5Font\" }," +
    "{ \"source_expr\": \"\$(33)\",          \"target_field\": \"BarcodeX\" }," +
    "{ \"source_expr\": \"\$(35)\",          \"target_field\": \"SellByTime\" }," +
    "{ \"source_expr\": \"\$(36)\",          \"target_field\": \"PackedByTime\" }," +
    "{ \"source_expr\": \"\$(34)\",          \"target_field\": \"Multibarcode1Len\" }" +
    "]"

/**
 * Holds two IConverter instances in a ConverterMap; all the field handling is in the second one.
 */
val awConvertDescPlu = ConverterMap(object : IConverter {
    override fun run(curLineNo: Int, csvValues: Map<String, String>, cbSetValue: (String, String, String, Int) -> Unit) {
        TODO("not implemented")
    }
}, object : IConverter {
    // Called once per input row. csvValues is keyed by field name, curLineNo only labels error
    // messages, and cbSetValue takes a table name, a field name, a value and a record index. Index
    // 0 is used for the single Plu record; Cfp uses 0 and 1, and Cmt uses 1 to 16. Each
    // getNotEmpty call supplies a fallback lambda that gives a default for a missing or empty
    // value, or throws where the field is mandatory.
    override fun run(curLineNo: Int, csvValues: Map<String, String>, cbSetValue: (String, String, String, Int) -> Unit) {
        cbSetValue("Plu", "PLUNo", csvValues.getNotEmpty("PLUNo") { "0" }, 0)
        csvValues.getNotEmpty("UnitPrice") { "0" }.let {
            // A failed isIntAndLengthIn check aborts the whole row, so no later field of this row
            // is reached.
            if (!it.isIntAndLengthIn(6)) throw ScaleDataException("Line#$curLineNo: Invalid unit price")
            cbSetValue("Plu", "UnitPrice", it, 0)
        }
        csvValues.getNotEmpty("PriceOverride") { "0" }.let {
            if (!it.isIntAndLengthIn(1)) throw ScaleDataException(
                "Line#$curLineNo: Invalid unit price override"
            )
            // The output flag is the inverse of the input: PriceOverride "1" writes
            // PriceChangeFlag "0", and "0" or an absent value writes "1".
            cbSetValue("Plu", "PriceChangeFlag", if (it != "0") "0" else "1", 0)
        }
        csvValues.getNotEmpty("WeightingFlag") { "0" }.let {
            if (!it.isIntAndLengthIn(1)) throw ScaleDataException(
                "Line#$curLineNo: Invalid weighting Flag"
            )
            // The raw flag is written first. Any non-zero value then overwrites it with "4" and
            // also sets Quantity to "1"; "0" stays as written.
            cbSetValue("Plu", "WeightingFlag", it, 0)
            if (it != "0") {
                cbSetValue("Plu", "WeightingFlag", "4", 0)
                cbSetValue("Plu", "Quantity", "1", 0)
            }
        }
        // Place_of_origin_NO is written whenever PlaCode is non-empty, but the Pls record is
        // written only if PlaceName is also non-empty. That record is keyed by the same code, and
        // its font defaults to "0".
        csvValues["PlaCode"].let {
            if (!it.isNullOrEmpty()) {
                cbSetValue("Plu", "Place_of_origin_NO", it, 0)
                val plsName = csvValues["PlaceName"]
                if (!plsName.isNullOrEmpty()) {
                    cbSetValue("Pls", "File_number", it, 0)
                    cbSetValue("Pls", "Character_size", csvValues.getNotEmpty("PlaceFont") { "0" }, 0)
                    cbSetValue("Pls", "Name", plsName, 0)
                }
            }
        }
        cbSetValue("Plu", "PLUTare", csvValues.getNotEmpty("PLUTare") { "0" }, 0)
        // Splits the field on "&": the first part is the barcode format number and an optional
        // second part is an explicit JAN code. For example, "5&490123" gives format "5" and
        // JAN_code "490123".
        csvValues.getNotEmpty("BarcodeFormat") { "0" }.split("&").let { groups ->
            val format = if (groups.isNotEmpty()) groups[0] else ""
            if (!format.isIntAndLengthIn(3)) throw ScaleDataException("Line#$curLineNo: Invalid barcode format #")
            cbSetValue("Plu", "BarcodeFormat", format, 0)
            val itemCode = csvValues.getNotEmpty("ItemCode") { "0" }
            if (groups.size > 1) {
                cbSetValue("Plu", "JAN_code", groups[1], 0)
            } else {
                // Without an explicit JAN code, build one from the barcode flag and the item code
                val f1f2 = csvValues.getNotEmpty("BarcodeFlag") { "" }
                // An empty barcode flag is allowed; more than two characters is rejected.
                if (f1f2.length > 2) throw ScaleDataException("Line#$curLineNo: Invalid barcode flag")
                // padEnd fills with zeros on the right and never truncates. For example, flag "2"
                // and item code "12345" give "212345000000000000". A combined value longer than 18
                // characters keeps its full length before the check.
                val janCode = (f1f2 + itemCode).padEnd(18, '0')
                if (!janCode.isIntAndLengthIn(18)) throw ScaleDataException("Line#$curLineNo: Invalid item code")
                cbSetValue("Plu", "JAN_code", janCode, 0)
            }
            // The item code is written here whether the JAN code came from the format field or was
            // built.
            cbSetValue("Plu", "Free_numeric_data_1", itemCode, 0)
        }
        // Fills Cfp record 0 from MubCode1 and Multibarcode1Len. Both default to "0", so this
        // block always runs, even when the columns are absent.
        csvValues.getNotEmpty("MubCode1") { "0" }.let { code ->
            csvValues.getNotEmpty("Multibarcode1Len") { "0" }.let { len ->
                cbSetValue("Plu", "JAN_code2", code, 0)
                // The second and third barcodes both use the fixed format "95".
                cbSetValue("Plu", "BarcodeFormat2", "95", 0)
                cbSetValue("Cfp", "KeyCode", code, 0)
                cbSetValue("Cfp", "DescriptionTitle", "Interface Code128", 0)
                cbSetValue("Cfp", "BarcodeType", "0", 0)
                // Only this record takes its digit count from the input; the others are fixed
                // values.
                cbSetValue("Cfp", "Item_A_Data_Digit", len, 0)
                cbSetValue("Cfp", "Item_A_Data_Link", "66", 0)
                cbSetValue("Cfp", "Item_A_Behavior_when_unprintable", "1", 0)
                cbSetValue("Cfp", "Item_A_Behavior_When_Overflow", "7", 0)
            }
        }
        // Fills Cfp record 1 from MubCode2. This always runs, because the code defaults to "0".
        csvValues.getNotEmpty("MubCode2") { "0" }.let { code ->
            cbSetValue("Plu", "JAN_code3", code, 0)
            cbSetValue("Plu", "BarcodeFormat3", "95", 0)
            cbSetValue("Cfp", "KeyCode", code, 1)
            cbSetValue("Cfp", "DescriptionTitle", "Interface QR", 1)
            cbSetValue("Cfp", "BarcodeType", "11", 1)
            cbSetValue("Cfp", "Item_A_Data_Digit", "0", 1)
            // Items A to L use consecutive data links 187 to 198. Each of them has data digit "0",
            // unprintable behaviour "1" and overflow behaviour "7".
            cbSetValue("Cfp", "Item_A_Data_Link", "187", 1)
            cbSetValue("Cfp", "Item_A_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_A_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_B_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_B_Data_Link", "188", 1)
            cbSetValue("Cfp", "Item_B_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_B_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_C_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_C_Data_Link", "189", 1)
            cbSetValue("Cfp", "Item_C_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_C_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_D_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_D_Data_Link", "190", 1)
            cbSetValue("Cfp", "Item_D_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_D_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_E_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_E_Data_Link", "191", 1)
            cbSetValue("Cfp", "Item_E_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_E_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_F_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_F_Data_Link", "192", 1)
            cbSetValue("Cfp", "Item_F_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_F_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_G_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_G_Data_Link", "193", 1)
            cbSetValue("Cfp", "Item_G_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_G_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_H_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_H_Data_Link", "194", 1)
            cbSetValue("Cfp", "Item_H_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_H_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_I_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_I_Data_Link", "195", 1)
            cbSetValue("Cfp", "Item_I_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_I_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_J_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_J_Data_Link", "196", 1)
            cbSetValue("Cfp", "Item_J_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_J_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_K_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_K_Data_Link", "197", 1)
            cbSetValue("Cfp", "Item_K_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_K_Behavior_When_Overflow", "7", 1)
            cbSetValue("Cfp", "Item_L_Data_Digit", "0", 1)
            cbSetValue("Cfp", "Item_L_Data_Link", "198", 1)
            cbSetValue("Cfp", "Item_L_Behavior_when_unprintable", "1", 1)
            cbSetValue("Cfp", "Item_L_Behavior_When_Overflow", "7", 1)
        }

        // The text is passed to Common.wrapTextBlock with the argument 30, and the result is split
        // on newlines. Each fragment becomes one numbered Free_text field with a print flag of
        // "51".
        csvValues.getNotEmpty("Multibarcode2") { "" }.let {
            Common.wrapTextBlock(it, 30)
        }.split('\n').let { fragments ->
            // At most 20 free text lines
            (1..(listOf(20, fragments.size).min() ?: 0)).forEach { textRowNo ->
                cbSetValue("Plu", "Frag_for_printing_Free_text$textRowNo", "51", 0)
                // textRowNo starts at 1, so fragment index textRowNo - 1 is in range. For example,
                // 25 fragments write Free_text1 to Free_text20, and 3 fragments write Free_text1
                // to Free_text3.
                cbSetValue("Plu", "Free_text$textRowNo", fragments[textRowNo - 1], 0)
            }
        }

        csvValues.getNotEmpty("LabelFormat1") { "0" }.let {
            // The label format defaults to "0" when absent, and that default must also pass the
            // check.
            if (!it.isIntAndLengthIn(2)) throw ScaleDataException("Line#$curLineNo; Invalid label format #")
            cbSetValue("Plu", "LabelFormat1", it, 0)
        }
        csvValues["UsedByDate"].let {
            if (!it.isNullOrEmpty()) {
                // Dates are optional, but a value that is present must pass the check. A non-empty
                // UsedByDate sets SellByDateFlag and is written to SellByDate.
                if (!it.isIntAndLengthIn(3)) throw ScaleDataException("Line#$curLineNo: Invalid used by date")
                cbSetValue("Plu", "SellByDateFlag", "1", 0)
                cbSetValue("Plu", "SellByDate", it, 0)
            }
        }
        csvValues["SellByDate"].let {
            if (!it.isNullOrEmpty()) {
                // A non-empty SellByDate sets TasteByDateFlag and is written to TasteByDate.
                if (!it.isIntAndLengthIn(3)) throw ScaleDataException("Line#$curLineNo: Invalid sell by date")
                cbSetValue("Plu", "TasteByDateFlag", "1", 0)
                cbSetValue("Plu", "TasteByDate", it, 0)
            }
        }
        csvValues["PackedByDate"].let {
            if (!it.isNullOrEmpty()) {
                // Only the flag is written; the date value itself is not passed on.
                if (!it.isIntAndLengthIn(3)) throw ScaleDataException("Line#$curLineNo: Invalid packed date")
                cbSetValue("Plu", "PackedDateFlag", "1", 0)
            }
        }
        csvValues["PackedByTime"].let {
            if (!it.isNullOrEmpty()) {
                // Any non-empty PackedByTime sets the flag, with no check on its format.
                cbSetValue("Plu", "PackedTimeFlag", "1", 0)
            }
        }
        // Double quotes are escaped by doubling them
        csvValues["Commodity1"].let {
            if (!it.isNullOrEmpty()) {
                // The name and its font are written only when the commodity line is non-empty; the
                // font defaults to "0". The other three commodity lines below follow the same
                // pattern.
                cbSetValue("Plu", "CommodityName1", csvValues["Commodity1"]?.replace("\"", "\"\"") ?: "", 0)
                cbSetValue("Plu", "CommodityFont1", csvValues.getNotEmpty("Commodity1Font") { "0" }, 0)
            }
        }
        csvValues["Commodity2"].let {
            if (!it.isNullOrEmpty()) {
                cbSetValue("Plu", "CommodityName2", csvValues["Commodity2"]?.replace("\"", "\"\"") ?: "", 0)
                cbSetValue("Plu", "CommodityFont2", csvValues.getNotEmpty("Commodity2Font") { "0" }, 0)
            }
        }
        csvValues["Commodity3"].let {
            if (!it.isNullOrEmpty()) {
                cbSetValue("Plu", "CommodityName3", csvValues["Commodity3"]?.replace("\"", "\"\"") ?: "", 0)
                cbSetValue("Plu", "CommodityFont3", csvValues.getNotEmpty("Commodity3Font") { "0" }, 0)
            }
        }
        csvValues["Commodity4"].let {
            if (!it.isNullOrEmpty()) {
                cbSetValue("Plu", "CommodityName4", csvValues["Commodity4"]?.replace("\"", "\"\"") ?: "", 0)
                cbSetValue("Plu", "CommodityFont4", csvValues.getNotEmpty("Commodity4Font") { "0" }, 0)
            }
        }
        // The lambda throws, so SpmCode is mandatory even for a row that has no special messages.
        csvValues.getNotEmpty("SpmCode") {
            throw ScaleDataException("Line#$curLineNo: Invalid special message code")
        }.let {
            var specialMessageFound = false
            // Checks SpecialMessage1 through SpecialMessage10. Each non-empty message writes its
            // font and quote-escaped text into the Spm record, and empty ones are skipped.
            for (i in 1..10) {
                val fontTag = "SpecialMessage%dFont".format(i)
                "SpecialMessage%d".format(i).let { msgTag ->
                    csvValues[msgTag].let { msg ->
                        if (!msg.isNullOrEmpty()) {
                            cbSetValue("Spm", fontTag, csvValues.getNotEmpty(fontTag) { "0" }, 0)
                            cbSetValue("Spm", msgTag, msg.replace("\"", "\"\""), 0)
                            specialMessageFound = true
                        }
                    }
                }
            }
            // The Plu record points to the Spm record only when at least one message was written;
            // otherwise SpecialMessageNo is "0" and no Spm file number is set.
            if (specialMessageFound) {
                cbSetValue("Plu", "SpecialMessageNo", it, 0)
                cbSetValue("Spm", "File_number", it, 0)
            } else {
                cbSetValue("Plu", "SpecialMessageNo", "0", 0)
            }
        }
        // IngCode is mandatory in the same way as SpmCode, and it is followed by the same
        // found-or-zero handling for Ingredient1 through Ingredient10.
        csvValues.getNotEmpty("IngCode") {
            throw ScaleDataException("Line#$curLineNo: Invalid ingredient code")
        }.let { code ->
            var ingredientFound = false
            for (i in 1..10) {
                val fontTag = "Ingredient%dFont".format(i)
                "Ingredient%d".format(i).let { ingTag ->
                    csvValues[ingTag].let { ing ->
                        if (!ing.isNullOrEmpty()) {
                            cbSetValue("Ing", fontTag, csvValues.getNotEmpty(fontTag) { "0" }, 0)
                            cbSetValue("Ing", ingTag, ing.replace("\"", "\"\""), 0)
                            ingredientFound = true
                        }
                    }
                }
            }
            // For example, if only Ingredient2 is non-empty, Ing gets Ingredient2Font and
            // Ingredient2, and IngredientNo and File_number both take the ingredient code.
            if (ingredientFound) {
                cbSetValue("Plu", "IngredientNo", code, 0)
                cbSetValue("Ing", "File_number", code, 0)
            } else {
                cbSetValue("Plu", "IngredientNo", "0", 0)
            }
        }
        // Text slots 1 to 16 each map to a Cmt record whose index is the slot number. A slot is
        // skipped entirely when its TextCode is empty.
        for (i in 1..16) {
            val codeTag = "TextCode%d".format(i)
            val textTag = "Text%d".format(i)
            val text = csvValues[textTag]
            csvValues[codeTag].let { code ->
                if (!code.isNullOrEmpty()) {
                    "PLU_TEXT_%d_NO".format(i).let { msgNoTag ->
                        cbSetValue("Plu", msgNoTag, code, 0)
                        cbSetValue("Cmt", "File_number", code, i)
                        // A code without text still writes the record, with DeleteFlag "1", an
                        // empty name and the font.
                        if (text.isNullOrEmpty()) cbSetValue("Cmt", "DeleteFlag", "1", i)
                        cbSetValue("Cmt", "1st_line_of_text_name", (text ?: "").replace("\"", "\"\""), i)
                        "Text%dFont".format(i).let { fontTag ->
                            cbSetValue("Cmt", "Flag_for_1st_line_of_text_name", csvValues.getNotEmpty(fontTag) { "0" }, i)
                        }
                    }
                }
            }
        }
        // Each of the ten image fields is always written, using "0" when its column is missing or
        // empty.
        cbSetValue("Plu", "Image_1", csvValues.getNotEmpty("ImageNo1") { "0" }, 0)
        cbSetValue("Plu", "Image_2", csvValues.getNotEmpty("ImageNo2") { "0" }, 0)
        cbSetValue("Plu", "Image_3", csvValues.getNotEmpty("ImageNo3") { "0" }, 0)
        cbSetValue("Plu", "Image_4", csvValues.getNotEmpty("ImageNo4") { "0" }, 0)
        cbSetValue("Plu", "Image_5", csvValues.getNotEmpty("ImageNo5") { "0" }, 0)
        cbSetValue("Plu", "Image_6", csvValues.getNotEmpty("ImageNo6") { "0" }, 0)
        cbSetValue("Plu", "Image_7", csvValues.getNotEmpty("ImageNo7") { "0" }, 0)
        cbSetValue("Plu", "Image_8", csvValues.getNotEmpty("ImageNo8") { "0" }, 0)
        cbSetValue("Plu", "Image_9", csvValues.getNotEmpty("ImageNo9") { "0" }, 0)
        cbSetValue("Plu", "Image_10", csvValues.getNotEmpty("ImageNo10") { "0" }, 0)
    }
})
