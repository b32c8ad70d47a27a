/*
 * Names the device's settings with int ids and pairs each id with one three-int row of the Info
 * table, so a setting's row is read as Info[id]. The class has no methods and no instance state:
 * the int constants and the one static array are all it holds. Ids are grouped in the source by
 * name prefix, not by number, so neighbouring declarations often have distant ids, and some ids
 * have no name at all. Rows without a named id still take up their index, which keeps every later
 * row at the index its id names.
 */
package com.dorvilin.test;

/**
 * Every member is a static final field, so nothing here needs an instance. Each id is a
 * compile-time constant set from a literal, so javac copies its value into the classes that use
 * it. Renumbering an id takes effect in those classes only after they are recompiled.
 */
public class TMS {
    // Parameter ids; each id is also the row index of its entry in Info.
    public static final int AccountPrint = 284;
    /**
     * Ids 143 to 146 run one after another here, while AccountPrint above uses 284. Related names
     * do not imply neighbouring ids, so check the number itself before reading a row.
     */
    public static final int Account_FSID_LLng = 143;
    public static final int Account_FSID_Special = 144;
    public static final int Account_StringInHeader = 145;
    public static final int Account_UsedDays_Limit = 146;

    /**
     * The Arith ids lie between 98 and 118 and between 265 and 286, and they are declared out of
     * numeric order. When adding an id, search every constant for the number rather than trusting
     * the order of this file.
     */
    public static final int Arith_DateType = 104;
    public static final int Arith_Pay_Deal_Item = 98;
    public static final int Arith_Pay_Deal_Sum = 99;

    public static final int Arith_SaleAmendMode = 118;

    public static final int Arith_SpecShelfDay_Days = 106;
    public static final int Arith_SpecShelfDay_Type = 105;

    public static final int Arith_FixWeightDegree = 103;

    public static final int Arith_Round_STotal = 100;
    public static final int Arith_Round_Pay = 101;

    /**
     * L is declared before T although its id is one higher: T is 107 and L is 108.
     */
    public static final int Arith_SaleBuffer_L = 108;
    public static final int Arith_SaleBuffer_T = 107;

    public static final int Arith_PriceReversal = 109;

    public static final int Arith_Tax_Rate = 117;
    public static final int Arith_Tax_Sort = 116;

    public static final int Arith_PrintSinWithTotal = 102;

    public static final int Arith_Number = 285;
    public static final int Arith_DateType_Display = 266;
    public static final int Arith_DateType_Month = 265;
    public static final int Arith_ZeroWithTare = 286;

    public static final int Discount_Auto_PriceTrack = 115;

    /**
     * Discount ids 110 to 115 sit inside the Arith range above, filling the gap between
     * Arith_PriceReversal at 109 and Arith_Tax_Sort at 116.
     */
    public static final int Discount_Manual_Disable = 110;

    public static final int Discount_Manual_LowLimit = 111;

    public static final int Discount_Manual_HighLimit = 112;

    public static final int Discount_Manual_Percent = 113;

    public static final int Discount_Manual_FastPercent = 114;

    public static final int Discount_Always = 287;

    public static final int Discount_Member = 288;

    /**
     * This pair, 318 and 319, is far from the other Discount ids and lies beyond the Service_Fee
     * ids, which end at 308.
     */
    public static final int Discount_Auto_DayStart = 318;
    public static final int Discount_Auto_DayEnd = 319;

    public static final int Weight_InnerOutter = 320;

    public static final int AutoZero = 321;

    /**
     * Scanner ids fill 119 to 129 with no gap, starting right after Arith_SaleAmendMode at 118.
     */
    public static final int Scanner_EANCheck = 119;

    public static final int Scanner_Mode = 120;

    public static final int Scanner_0Note_Deal = 121;

    /**
     * Bar ids step by two: note n has bar id 120 + 2n, so note 3 gets 126. Bars and flags
     * alternate in row order.
     */
    public static final int Scanner_Note_1_Bar = 122;
    public static final int Scanner_Note_2_Bar = 124;
    public static final int Scanner_Note_3_Bar = 126;
    public static final int Scanner_Note_4_Bar = 128;

    /**
     * Each flag id is its bar id plus one, 121 + 2n, so note 4 has bar 128 and flag 129. A fifth
     * note by this formula would land on 130 and 131, which the SP ids below already use.
     */
    public static final int Scanner_Note_1_Flag = 123;
    public static final int Scanner_Note_2_Flag = 125;
    public static final int Scanner_Note_3_Flag = 127;
    public static final int Scanner_Note_4_Flag = 129;

    /**
     * SP ids 130 to 139 are consecutive, while SP_Unconfirmed further down is 283.
     */
    public static final int SP_TotalAfterPrint = 130;

    public static final int SP_BackZeroPrint = 131;

    public static final int SP_Sale_Acc_C_Key = 132;

    public static final int SP_Sale_Acc_C_Scanner = 133;

    public static final int SP_Sale_Acc_N_Barcode = 134;

    public static final int SP_Salesman_Pass = 135;

    public static final int SP_Serviceman_Mode = 136;

    public static final int SP_Serviceman_Clear = 137;

    public static final int SP_Salesman_DRight = 138;

    public static final int SP_Barcode_EUC_Reversed = 139;

    public static final int SP_Unconfirmed = 283;

    /**
     * KeyPlus ids 148 and 149 follow the Account block. Id 147 has no named constant, but its row
     * still exists, so 148 stays at index 148.
     */
    public static final int KeyPlus_USBKeyboard = 148;
    public static final int KeyPlus_Press_Mode = 149;

    /**
     * Ids 140 to 142 sit just below Account_FSID_LLng at 143. Together the Account ids form one
     * run from 140 to 146, though they are declared in two places.
     */
    public static final int Account_StockMode = 141;
    public static final int Account_StockUnit = 142;
    public static final int Account_SID_AutoClear = 140;
    /**
     * No constant uses ids 174 to 178, between Ethernet_DNS1_S4 at 173 and this id at 179. Their
     * rows are all {0, 0, 3}.
     */
    public static final int Ethernet_CustomProtocol = 179;
    /**
     * Ids 183 and 184, after these three, also have no constant and their rows are {0, 0, 3}. The
     * next named id, Display_PrintUnit_Amount, is 185.
     */
    public static final int Display_KCLED = 182;
    public static final int Display_KiloCharacter = 181;
    public static final int Display_DecimalPoint = 180;

    /**
     * PDF417 ids 450 to 454 and QR ids 455 to 457 form one unbroken run of eight ids.
     */
    public static final int Barcode_PDF417_CheckLvl = 450;
    public static final int Barcode_PDF417_Columns = 451;
    public static final int Barcode_PDF417_Rows = 452;
    public static final int Barcode_PDF417_BarWide = 453;
    public static final int Barcode_PDF417_BarHeight = 454;

    public static final int Barcode_QR_CheckLvl = 455;
    public static final int Barcode_QR_Version = 456;
    public static final int Barcode_QR_BarSize = 457;

    /**
     * Declared as 447, 449, 448: Function has the highest id of the three even though DNSedIP is
     * declared after it.
     */
    public static final int CloudServer_JKY = 447;
    public static final int CloudServer_Function = 449;
    public static final int CloudServer_DNSedIP = 448;

    /**
     * The PrintUnit ids 185 to 187 sit next to the price and money length ids. Row 188 is {6, 6,
     * 1} and row 189 is {7, 7, 1}.
     */
    public static final int Display_PrintUnit_Amount = 185;
    public static final int Display_PrintUnit_UPrice = 186;
    public static final int Display_PrintUnit_Money = 187;

    public static final int Display_PriceLng = 188;
    public static final int Display_MoneyLng = 189;

    /**
     * DotMatrix ids 190 to 195 are consecutive in declaration order.
     */
    public static final int Display_DotMatrix_Name = 190;
    public static final int Display_DotMatrix_AD = 191;
    public static final int Display_DotMatrix_ADdata = 192;
    public static final int Display_DotMatrix_ADonAcc = 193;
    public static final int Display_DotMatrix_Namedata = 194;
    public static final int Display_DotMatrix_Namedata2 = 195;

    /**
     * Count is 196, but Weight and Money are 208 and 209, twelve ids further on, with the Dot and
     * DotFix ids between them.
     */
    public static final int DotBcode_Count = 196;
    public static final int DotBcode_Weight = 208;
    public static final int DotBcode_Money = 209;

    /**
     * Dot and DotFix list Tare, Weight, Price and Money in the same order, so DotFix_X equals
     * Dot_X + 4. For example, Dot_Price at 202 pairs with DotFix_Price at 206.
     */
    public static final int Dot_Tare = 200;
    public static final int Dot_Weight = 201;
    public static final int Dot_Price = 202;
    public static final int Dot_Money = 203;

    public static final int DotFix_Tare = 204;
    public static final int DotFix_Weight = 205;
    public static final int DotFix_Price = 206;
    public static final int DotFix_Money = 207;

    public static final int Scale_AddDotLvl = 232;
    public static final int Scale_FZeroTimes = 276;
    public static final int Scale_FilterMode = 272;

    public static final int Scale_Steady_Times = 199;
    public static final int Scale_Zero_Times = 198;

    public static final int Scale_FastTrack = 197;


    public static final int Scale_Precision = 213;

    public static final int Scale_PureUnit = 212;


    /**
     * The TSale, Money and Scale PureUnit ids are 210, 211 and 212, declared in reverse order.
     */
    public static final int Money_PureUnit = 211;


    public static final int TSale_PureUnit = 210;

    /**
     * Row 215 is {9, 9999999, 2} and row 216 is {9, 9999999, 1}, so the PlusDeg and MinusDeg rows
     * differ only in their third value.
     */
    public static final int Scale_PlusDeg = 215;
    public static final int Scale_MinusDeg = 216;

    public static final int Scale_UnitDefault = 214;
    public static final int Scale_SaleDeg = 217;
    public static final int Scale_ZeroTrackingDeg = 218;
    public static final int Scale_TareRange = 219;
    public static final int Scale_SetZeroStart = 220;
    public static final int Scale_SetZeroOnce = 221;
    public static final int Scale_TareMayOverL1max = 226;
    public static final int Scale_SetZeroPacc = 222;

    public static final int Scale_ZeroJudge = 223;

    public static final int Scale_ZeroFloat = 224;

    public static final int Scale_SteadyJudge = 225;

    public static final int Scale_ZeroBackDegree = 234;
    public static final int Scale_TareUpdateForbidden = 227;

    public static final int Scale_WUnit_AutoConver = 228;

    public static final int Scale_WUnit_FChange = 229;
    public static final int Scale_WUnit_FChange_MustIn = 267;
    public static final int Scale_WUnit_FChange_Zero = 233;

    public static final int Scale_WeightDisSkip = 230;

    public static final int Scale_ZeroPLUForbidden = 231;

    /**
     * Power ids 235 and 236 come right after Scale_ZeroBackDegree at 234.
     */
    public static final int Power_Sensor_Disable = 235;
    public static final int Power_BTmode = 236;

    /**
     * From here down to Fuc_CashingMode, the ids fall one at a time from 77 to 60 with no gap.
     */
    public static final int Fuc_ManualWeight = 77;
    public static final int Fuc_TSaleForbidden = 76;
    public static final int Fuc_CallPLU_Forbidden = 75;
    public static final int Fuc_BuyBackEnable = 74;
    public static final int Fuc_TSaleforPwconvert = 73;
    public static final int Fuc_ClearSaleBuffer = 72;
    public static final int Fuc_WeightSaleOnPcs = 71;

    public static final int Fuc_ZeroSale = 70;

    public static final int Fuc_NoZeroBackCheck = 69;

    public static final int Fuc_PLUTare = 68;

    public static final int Fuc_NumTare = 67;

    public static final int Fuc_ChangeQuit = 66;

    public static final int Fuc_Reprint = 65;

    public static final int Fuc_OpenBox_Account = 64;
    public static final int Fuc_OpenBox_Prog = 63;
    public static final int Fuc_OpenBox_Sale = 62;
    public static final int Fuc_OpenBox_InCash = 61;
    public static final int Fuc_CashingMode = 60;

    public static final int Device_UDisk_AccountLog = 59;

    public static final int Device_POS_Send = 57;

    public static final int Fuc_Print = 56;

    public static final int Fuc_PLU_FilterByClass = 55;
    public static final int Print_Item_UseBL = 54;

    /**
     * Id 58 fills the gap between Device_POS_Send at 57 and Device_UDisk_AccountLog at 59. Device
     * ids 40 to 53 skip 47, which has no constant.
     */
    public static final int Device_Ethernet_ASK = 58;
    public static final int Device_WiFi_Domain = 53;
    public static final int Device_WiFi_AuthOption = 52;
    public static final int Device_WiFi_AuthMode = 51;

    public static final int Device_Ethernet_Sort = 50;
    public static final int Device_PassAuth = 49;
    public static final int Device_Ethernet_KeepAlives = 48;
    public static final int Device_Ethernet_ReSys = 45;
    public static final int Device_Ethernet_ReOnline = 44;
    public static final int Device_Ethernet_Online = 43;
    public static final int Device_UDisk_WaitTime = 46;

    public static final int Device_UDisk_ALoad = 42;

    public static final int Device_RS232_Baud = 41;

    public static final int Device_No = 40;

    /**
     * Each address takes four consecutive ids, S1 to S4, and the blocks follow one another: My_IP
     * at 150, PC_IP at 154, Gateway at 158 and Mask at 162, then ports 166 to 169 and DNS1 at 170
     * to 173. Row 150 is {192, 255, 0}, and every row from 150 to 165 has 255 as its second value.
     */
    public static final int Ethernet_My_IP_S1 = 150;
    public static final int Ethernet_My_IP_S2 = 151;
    public static final int Ethernet_My_IP_S3 = 152;
    public static final int Ethernet_My_IP_S4 = 153;
    public static final int Ethernet_PC_IP_S1 = 154;
    public static final int Ethernet_PC_IP_S2 = 155;
    public static final int Ethernet_PC_IP_S3 = 156;
    public static final int Ethernet_PC_IP_S4 = 157;
    public static final int Ethernet_Gateway_S1 = 158;
    public static final int Ethernet_Gateway_S2 = 159;
    public static final int Ethernet_Gateway_S3 = 160;
    public static final int Ethernet_Gateway_S4 = 161;
    public static final int Ethernet_Mask_S1 = 162;
    public static final int Ethernet_Mask_S2 = 163;
    public static final int Ethernet_Mask_S3 = 164;
    public static final int Ethernet_Mask_S4 = 165;
    /**
     * Rows 166 to 169 run from {33581, 65535, 1} to {33584, 65535, 1}. The first value rises by
     * one for each id, while the second and third values stay the same.
     */
    public static final int Ethernet_My_Port = 166;
    public static final int Ethernet_PC_Port = 167;
    public static final int Ethernet_PC_UinPort = 168;
    public static final int Ethernet_PC_UoutPort = 169;
    public static final int Ethernet_DNS1_S1 = 170;
    public static final int Ethernet_DNS1_S2 = 171;
    public static final int Ethernet_DNS1_S3 = 172;
    public static final int Ethernet_DNS1_S4 = 173;

    /**
     * The BK block repeats the My_IP, Gateway and Mask addresses in the same four-id layout at 430
     * to 441, with no PC, port or DNS ids.
     */
    public static final int EthernetBK_My_IP_S1 = 430;
    public static final int EthernetBK_My_IP_S2 = 431;
    public static final int EthernetBK_My_IP_S3 = 432;
    public static final int EthernetBK_My_IP_S4 = 433;
    public static final int EthernetBK_Gateway_S1 = 434;
    public static final int EthernetBK_Gateway_S2 = 435;
    public static final int EthernetBK_Gateway_S3 = 436;
    public static final int EthernetBK_Gateway_S4 = 437;
    public static final int EthernetBK_Mask_S1 = 438;
    public static final int EthernetBK_Mask_S2 = 439;
    public static final int EthernetBK_Mask_S3 = 440;
    public static final int EthernetBK_Mask_S4 = 441;

    /**
     * These Print ids cover 20 to 39. With the Print_Item and Print_Sum ids 0 to 19 at the end,
     * every id from 0 to 39 is used exactly once.
     */
    public static final int Print_GapLng_PreRun = 39;

    public static final int Print_MotorSlowDown = 20;
    public static final int Print_PPS_Line = 30;

    public static final int Print_GapPaper = 21;
    public static final int Print_Gray_GapPaper = 22;
    public static final int Print_Gray_GenericPaper = 23;

    public static final int Print_GenericLng_Intv = 24;
    public static final int Print_GenericLng_ForCut = 25;
    public static final int Print_GenericLng_PreRun = 26;
    public static final int Print_GenericLng_Wide = 27;
    public static final int Print_GenericLng_ReportSize = 28;
    public static final int Print_Supervise_NoStart = 29;

    public static final int Print_WeightSkip = 34;

    /**
     * W0, W1 and Font take ids 31, 32 and 33 in that order.
     */
    public static final int Print_Barcode_W0 = 31;
    public static final int Print_Barcode_W1 = 32;
    public static final int Print_Barcode_Font = 33;


    public static final int Print_Barcode_ITFB = 36;
    public static final int Print_Barcode_ITFB_Border = 37;

    public static final int Print_Barcode_ITFB_Blank = 38;


    public static final int Print_NewLineMode = 35;

    /**
     * TopFuc at 281, Salesman_Auth at 280, then Hangup_Mode at 279 and Hangup_Print at 278 count
     * down in declaration order.
     */
    public static final int TopFuc = 281;

    public static final int Salesman_Auth = 280;

    public static final int Hangup_Mode = 279;
    public static final int Hangup_Print = 278;
    /**
     * The HW ids are mostly in 237 to 249, with HW_Pass_ToAdmin at 260, HW_PrinterDisable at 269
     * and HW_SRAM_Delay at 273 set apart.
     */
    public static final int HW_ConPaper_BlackIgnore = 248;
    public static final int HW_ConPaper_vPPS = 246;
    public static final int HW_PassHold = 247;
    public static final int HW_Pass_ToAdmin = 260;
    public static final int HW_PLU_Mode = 249;
    public static final int HW_Print_IgnorePBS = 244;

    public static final int HW_Print_Ignore_P2 = 245;

    public static final int HW_PrinterDisable = 269;
    public static final int HW_MapBorder = 243;
    public static final int HW_SoftJP = 242;

    public static final int HW_WPunitOpen = 241;
    public static final int HW_CashBox_Time = 239;
    public static final int HW_PrintHeader = 240;
    public static final int HW_Key_Interval = 237;
    public static final int HW_Key_Buffer = 238;

    public static final int HW_SRAM_Delay = 273;

    public static final int Fuc_Uniscribe = 275;

    public static final int Fuc_AutoUpgrade = 271;


    public static final int Fuc_ModeOfAuto = 78;
    public static final int Fuc_ModeSelectEnable = 79;

    public static final int Fuc_FastProg_PLU = 80;
    public static final int Fuc_FastProg_scPLU = 81;
    public static final int Fuc_FastProg_Spec = 82;
    public static final int Fuc_FastProg_PLUprice = 83;
    public static final int Fuc_FastProg_Time = 84;


    /**
     * Ids 85 to 92 are declared with 92 before 90 and 91. Row 92 is {1, 3, 1}.
     */
    public static final int Fuc_TryTime_SetZero = 85;
    public static final int Fuc_TryTime_SellWeight = 86;
    public static final int Fuc_Dummy_PLU = 87;
    public static final int Fuc_Dummy_ScPLU = 88;
    public static final int Fuc_FprogAsProg = 89;
    public static final int Fuc_Dummy_StructNO = 92;

    public static final int Fuc_Log_Auto = 90;
    public static final int Fuc_Log_Off = 91;

    public static final int Fuc_ELog_Function = 96;

    public static final int Fuc_PLUforBarcode = 97;


    public static final int Fuc_ModeOfBoot = 277;
    public static final int Fuc_NoWT_IF_NoPP = 270;
    public static final int Fuc_Dummy_PLUno_UserMax = 274;

    public static final int Fuc_Map_NewLine_WLng = 258;
    public static final int Fuc_Mode_AutoQuit = 259;
    public static final int Fuc_Mode_FB_Weight = 261;
    public static final int Fuc_Mode_FB_Count = 262;
    public static final int Fuc_Mode_SP_Record = 264;

    public static final int Fuc_IdlePLU = 263;

    public static final int Fuc_ManualTareLock = 268;
    public static final int Fuc_Payment_Forbidden = 282;
    public static final int Fuc_PrePrint = 256;

    public static final int Fuc_PLU_AutoCallMode = 255;
    public static final int Fuc_PLU_AutoCall = 254;
    public static final int Fuc_PLU_AlwaysNote = 253;
    public static final int Fuc_NoAccMode = 250;
    public static final int Fuc_DiscountM_UPrice = 251;
    public static final int Fuc_DiscountM_Total = 252;

    /**
     * Four S ids followed by a port id, 332 to 336, the same shape as the Ethernet blocks above.
     */
    public static final int Fuc_CardServer_S1 = 332;
    public static final int Fuc_CardServer_S2 = 333;
    public static final int Fuc_CardServer_S3 = 334;
    public static final int Fuc_CardServer_S4 = 335;
    public static final int Fuc_CardServer_Port = 336;

    public static final int Ex232_PayCard = 330;
    public static final int Ex232_PayOther = 331;

    public static final int LCD_CRonly_V5set = 340;
    public static final int LCD_CRonly_VolumnSet = 341;

    public static final int Scale_TempFix_Enable = 257;

    /**
     * The ids from here down to OtherTrans_Print cover 289 to 298 with no gap, though not in
     * declaration order.
     */
    public static final int SecondCurrency_Exchange = 297;
    public static final int SecondCurrency_DecimalDot = 298;
    public static final int SortText = 296;

    public static final int CustomInfo_AsPLU = 295;
    public static final int CustomInfo_Keep = 294;

    public static final int LogText_1 = 290;
    public static final int LogText_2 = 291;
    public static final int LogText_3 = 292;
    public static final int LogText_4 = 293;

    public static final int OtherTrans_Print = 289;

    /**
     * Service_Fee ids run from 300 to 308 in declaration order. Rows 307 and 308 are both {1, 1,
     * 1}.
     */
    public static final int Service_Fee_Item_Mode = 300;
    public static final int Service_Fee_Item_Input = 301;
    public static final int Service_Fee_Total_Input = 302;
    public static final int Service_Fee_Total_Number = 303;
    public static final int Service_Fee_PerBase = 304;
    public static final int Service_Fee_Tax_Sort = 305;
    public static final int Service_Fee_Tax_Rate = 306;
    public static final int Service_Fee_Enable = 307;
    public static final int Service_Fee_Total_ReEnter = 308;

    /**
     * InternalMask, at 479, is the highest id declared, so reading its row needs Info to hold at
     * least 480 rows. Any index past the end throws ArrayIndexOutOfBoundsException.
     */
    public static final int InternalCMD_Data = 477;
    public static final int InternalCMD_Sort = 478;
    public static final int InternalMask = 479;


    /**
     * Ids 0 to 19 form four blocks of five: Item1, Sum1, Item2 and Sum2. Each block lists Label,
     * Barcode, Barcode_Flag, Labelpcs and LabelReverse in that order, so an id is 5 × block +
     * position. Row 0, the first row of Info, is {10, 999, 0}.
     */
    public static final int Print_Item1_Label = 0;
    public static final int Print_Item1_Barcode = 1;
    public static final int Print_Item1_Barcode_Flag = 2;
    public static final int Print_Item1_Labelpcs = 3;
    public static final int Print_Item1_LabelReverse = 4;
    /**
     * Sum1 starts at 5. Its rows 5 to 9 are {4, 999, 0}, {7, 999, 0}, {2099999, 9999999, 0}, {1,
     * 99, 1} and {0, 1, 1}.
     */
    public static final int Print_Sum1_Label = 5;
    public static final int Print_Sum1_Barcode = 6;
    public static final int Print_Sum1_Barcode_Flag = 7;
    public static final int Print_Sum1_Labelpcs = 8;
    public static final int Print_Sum1_LabelReverse = 9;
    /**
     * Item2 is block 2 and Labelpcs is position 3, giving 5 × 2 + 3 = 13. In all four blocks the
     * second value follows the position: 999, 999, 9999999, 99, 1. So row 13 has 99 as its second
     * value, as rows 3, 8 and 18 do.
     */
    public static final int Print_Item2_Label = 10;
    public static final int Print_Item2_Barcode = 11;
    public static final int Print_Item2_Barcode_Flag = 12;
    public static final int Print_Item2_Labelpcs = 13;
    public static final int Print_Item2_LabelReverse = 14;
    public static final int Print_Sum2_Label = 15;
    public static final int Print_Sum2_Barcode = 16;
    public static final int Print_Sum2_Barcode_Flag = 17;
    public static final int Print_Sum2_Labelpcs = 18;
    /**
     * Info is final only as a reference: any code can still overwrite Info[i] or a value inside a
     * row, and every reader then sees the change. Some rows have Integer.MAX_VALUE as their second
     * value, so arithmetic that adds to it must widen to long, or it wraps negative.
     */
    public static final int Print_Sum2_LabelReverse = 19;


    // Row i holds the value settings of parameter id i.
    public static final int[][] Info = {{10, 999, 0}, {2, 999, 0}, {20, 9999999, 0}, {1, 99, 1}, {1, 1, 1}, {4, 999, 0},
            {7, 999, 0}, {2099999, 9999999, 0}, {1, 99, 1}, {0, 1, 1}, {0, 999, 1}, {0, 999, 1}, {0, 9999999, 1},
            {0, 99, 1}, {0, 1, 1}, {0, 999, 1}, {0, 999, 1}, {0, 9999999, 1}, {0, 99, 1}, {0, 1, 1}, {33, 999, 1},
            {1, 1, 0}, {7, 15, 0}, {7, 16, 0}, {5, 99, 0}, {35, 99, 0}, {16, 1999, 1}, {52, 99, 0}, {1, 5, 1},
            {0, 30, 1}, {270, 999, 1}, {0, 9, 1}, {0, 19, 1}, {0, 3, 1}, {3, 19, 1}, {1, 1, 1}, {1, 2, 1}, {8, 31, 1},
            {20, 31, 1}, {0, 1999, 1}, {0, 9999999, 0}, {5, 9, 0}, {1, 2, 0}, {1, 2, 0}, {30, 65535, 0}, {1, 1, 1},
            {0, 9999999, 1}, {0, 1, 1}, {10, 31, 1}, {1, 1, 1}, {0, 7, 1}, {2, 2, 1}, {0, 0, 1}, {0, 0, 3}, {0, 99, 1},
            {0, 99, 1}, {0, 9, 1}, {0, 99, 1}, {1, 3, 1}, {0, 1, 0}, {1, 3, 0}, {3, 16777215, 0}, {3, 4, 0}, {3, 3, 0},
            {3, 3, 0}, {4, 6, 1}, {0, 99, 0}, {1, 2, 0}, {1, 3, 0}, {2, 4, 0}, {0, 1, 1}, {0, 2, 0}, {0, 1, 1},
            {0, 1, 0}, {0, 9999, 0}, {0, 3, 1}, {0, 3, 1}, {0, 3, 0}, {2, 4, 0}, {1, 1, 0}, {1, 1, 0}, {1, 3, 0},
            {1, 2, 0}, {1, 4, 0}, {0, 1, 0}, {20, 99, 0}, {20, 99, 0}, {0, 0, 3}, {0, 9999999, 1}, {1, 1, 1}, {1, 1, 1},
            {0, 2, 1}, {1, 3, 1}, {0, 9999999, 1}, {0, 9999999, 1}, {0, 9999999, 1}, {0, 2, 1}, {1, 1, 1}, {3, 5, 1},
            {3, 5, 1}, {0, 11, 0}, {0, 11, 0}, {0, 1, 1}, {3, 3, 1}, {0, 255, 1}, {0, 7, 0}, {0, 999, 0}, {0, 99, 1},
            {0, 65535, 1}, {0, 1, 3}, {0, 3, 1}, {0, 255, 0}, {0, 255, 0}, {0, 2, 0}, {0, 99, 0}, {1, 3, 1}, {0, 3, 1},
            {0, 9999, 1}, {3, 4, 1}, {2, 2, 1}, {3, 3, 1}, {1, 2, 1}, {0, 99, 0}, {0, 9999999, 0}, {0, 99, 1},
            {0, 9999999, 1}, {0, 99, 1}, {0, 9999999, 1}, {0, 99, 1}, {0, 9999999, 1}, {0, 99, 1}, {0, 8, 1}, {0, 2, 1},
            {2, 2, 1}, {2, 2, 1}, {0, 6, 1}, {0, 2, 1}, {0, 2, 1}, {0, 65535, 1}, {0, 2, 1}, {2, 6, 1}, {1, 2, 1},
            {1, 0, 1}, {6, 29, 1}, {0, 3, 1}, {0, 9999999, 1}, {0, 9999999, 1}, {0, 0, 3}, {0, 1, 1}, {1, 3, 1},
            {192, 255, 0}, {168, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0},
            {192, 255, 0}, {168, 255, 0}, {0, 255, 0}, {1, 255, 0}, {255, 255, 0}, {255, 255, 0}, {255, 255, 0},
            {0, 255, 0}, {33581, 65535, 1}, {33582, 65535, 1}, {33583, 65535, 1}, {33584, 65535, 1}, {8, 255, 0},
            {8, 255, 0}, {8, 255, 0}, {8, 255, 0}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 9, 1},
            {0, 1, 1}, {0, 3, 1}, {0, 1, 2}, {0, 0, 3}, {0, 0, 3}, {0, 1, 1}, {0, 1, 1}, {0, 1, 1}, {6, 6, 1},
            {7, 7, 1}, {0, 3, 1}, {1, 3, 1}, {0, 31, 1}, {0, 2, 1}, {0, 7, 1}, {1, 7, 1}, {3, 5, 1}, {0, 4, 1},
            {4, 19, 1}, {0, 19, 1}, {3, 3, 1}, {3, 3, 1}, {2, 5, 1}, {2, 5, 1}, {0, 1, 1}, {0, 1, 1}, {3, 3, 1},
            {2, 2, 1}, {3, 5, 1}, {2, 5, 1}, {0, 9, 1}, {0, 9, 1}, {3, 9, 1}, {0, 3, 1}, {0, 1, 1}, {9, 9999999, 2},
            {9, 9999999, 1}, {4, 99, 1}, {0, 9999999, 2}, {40, 255, 2}, {18, 255, 2}, {2, 99, 2}, {2, 99, 2},
            {4, 255, 1}, {0, 99, 1}, {5, 99, 1}, {0, 3, 1}, {0, 2, 1}, {0, 5, 1}, {1, 2, 1}, {0, 31, 1}, {0, 1, 1},
            {0, 2, 1}, {0, 1, 1}, {0, 31, 1}, {0, 2, 1}, {0, 15, 1}, {0, 4, 1}, {0, 7, 1}, {100, 9999, 1}, {54, 64, 1},
            {0, 1, 3}, {0, 31, 1}, {1, 3, 1}, {0, 1, 1}, {0, 3, 1}, {0, 255, 1}, {0, 3, 1}, {0, 255, 1}, {0, 4, 1},
            {0, 2, 1}, {0, 4, 1}, {0, 4, 1}, {0, 1, 1}, {0, 3, 1}, {0, 11, 1}, {0, 6, 1}, {7, 7, 1}, {3, 31, 1},
            {0, 15, 1}, {0, 31, 1}, {0, 15, 1}, {0, 15, 1}, {0, 9999999, 1}, {0, 15, 1}, {0, 1, 1}, {0, 1, 1},
            {0, 1, 1}, {1, 1, 1}, {0, 255, 1}, {0, 5, 1}, {1, 1, 1}, {0, 31, 1}, {1, 5, 1}, {9999979, 9999999, 1},
            {1, 2, 1}, {0, 31, 1}, {0, 4, 1}, {0, 99, 1}, {0, 3, 1}, {0, 1, 1}, {0, 31, 1}, {0, 65535, 1}, {1, 3, 1},
            {0, 31, 1}, {0, 2, 1}, {0, 3, 1}, {0, 255, 1}, {0, 255, 1}, {0, 99, 1}, {0, 99, 1}, {0, 99, 1}, {0, 99, 1},
            {0, 99, 1}, {0, 15, 1}, {0, 15, 1}, {0, 4, 1}, {0, Integer.MAX_VALUE, 1}, {2, 5, 1}, {0, 0, 3}, {0, 2, 1},
            {0, 2, 1}, {0, 5, 1}, {0, 9999, 1}, {0, 1, 1}, {0, 3, 1}, {0, 9999, 1}, {1, 1, 1}, {1, 1, 1}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 9999999, 1},
            {0, 9999999, 1}, {0, 1, 1}, {0, 15, 1}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 255, 1}, {0, 255, 3}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0},
            {0, 65535, 0}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {4, 15, 1}, {13, 31, 1}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 99, 0}, {0, 99, 0}, {0, 9999999, 0}, {1, 99, 1},
            {0, 1, 1}, {0, 99, 0}, {0, 99, 0}, {0, 9999999, 0}, {1, 99, 1}, {0, 1, 1}, {100, 255, 0}, {1, 3, 1},
            {1, 20, 1}, {10, 65535, 1}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0},
            {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {0, 255, 0}, {33591, 65535, 1},
            {33592, 65535, 1}, {33593, 65535, 1}, {33594, 65535, 1}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 99, 1}, {0, 1, 1},
            {0, 15, 1}, {0, 15, 1}, {0, 99, 1}, {0, 99, 1}, {0, 99, 1}, {0, 99, 1}, {0, 5, 1}, {0, 30, 1}, {0, 999, 1},
            {0, 9, 1}, {0, 19, 1}, {0, 2, 1}, {0, 0, 3}, {1, 1, 1}, {1, 2, 1}, {8, 31, 1}, {20, 31, 1}, {0, 1999, 1},
            {0, 1, 1}, {0, 1, 1}, {1, 255, 1}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {192, 255, 0}, {168, 255, 0}, {0, 255, 0}, {0, 255, 0}, {192, 255, 0}, {168, 255, 0},
            {0, 255, 0}, {1, 255, 0}, {255, 255, 0}, {255, 255, 0}, {255, 255, 0}, {0, 255, 0}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, Integer.MAX_VALUE, 1}, {0, 3, 1}, {9, 9, 1}, {0, 30, 1},
            {0, 99, 1}, {2, 6, 1}, {6, 18, 1}, {1, 3, 1}, {0, 31, 1}, {0, 6, 1}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3},
            {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, 0, 3}, {0, Integer.MAX_VALUE, 1},
            {0, 16777215, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1},
            {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1},
            {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1},
            {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1},
            {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1}, {0, Integer.MAX_VALUE, 1},
            {0, Integer.MAX_VALUE, 1}, {1522729470, Integer.MAX_VALUE, 3}};

}
