/*
 * Static list helpers: set-style intersection and difference, a serialization-based deep copy,
 * parsing comma-separated id, date and mobile-number strings into lists, splitting a list into n
 * near-equal parts, and sorting objects by named fields. The parsing helpers reject blank input
 * with ProfessionalException. Sorting runs through sort, compareObject and forceGetFieldValue,
 * reading fields by reflection and comparing numbers as BigDecimal, dates as zero-padded
 * millisecond strings and anything else by toString. idsDistinctChange relies on JSONUtils and
 * fastjson to turn its strings into Integers.
 */
package com.dorvilin.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.exception.ProfessionalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListUtil.class);
    private ListUtil(){}

    /**
     * 获取两个集合之间相同的元素 (有重复)
     * @param a
     * @param b
     * @return
     */
    public static List<String> getIntersection(List<String> a, List<String> b) {
        // An element of b is collected whenever adding it to the set fails, meaning it was in a or
        // appeared earlier in b, so repeats inside b count too. Example: a=[x], b=[x,x,y,y] gives
        // [x,x,y]: both x fail, the first y is added, the second y fails.
        List<String> comList = new ArrayList<String>();
        Set<String> onlyA = new HashSet<String>();
        for(String a1:a){
            onlyA.add(a1);
        }
        for(String b1:b){
            if(onlyA.add(b1) == false){//set里已存在该元素则会返回false
                comList.add(b1);
            }
        }
        return comList;
    }

    /**
     * 获取两个集合之间的差集 a-b
     * @param a
     * @param b
     * @return a-b的差集
     */
    public static List getDifferenceSet(List a, List b){
        // Works on a copy so neither argument is modified; a null a gives an empty list. removeAll
        // drops every occurrence equal to any element of b.
        List reduce = a == null ? new ArrayList() : new ArrayList(a);
        if(b == null || b.isEmpty()){
            return reduce;
        }
        reduce.removeAll(new ArrayList(b));
        return reduce;
    }
    /**
     * 深拷贝
     * @param src
     * @param <T>
     * @return
     */
    public static <T> List<T> deepCopy(List<T> src) {
        // Copies via Java serialization, so the list and all its elements must be Serializable;
        // any failure prints the stack trace and null is returned.
        List<T> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 编号字符串 转集合
     * @param ids
     * @return
     */
    public static List<Integer> idsChange(String ids)throws ProfessionalException {
        if(StringUtils.isBlank(ids)){
            throw new ProfessionalException("编号不能为空");
        }
        List<Integer> idList = new ArrayList<>();
        try{
            // Blank pieces are skipped, so "1,,2" gives [1,2]; a piece with spaces such as " 3" is
            // not blank but fails Integer.parseInt, and the whole call then throws
            // ProfessionalException.
            String[] idArr = ids.split(",");
            if(idArr != null && idArr.length != 0){
                for (String idStr : idArr) {
                    if(StringUtils.isNotBlank(idStr)){
                        idList.add(Integer.parseInt(idStr));
                    }
                }
            }
        }catch (Exception e){
            LOGGER.error(ids+"转换异常",e);
            throw new ProfessionalException(ids+"编号无效");
        }
        return idList;
    }

    /**
     * 编号字符串 转集合(去掉重复的编号)
     * @param ids
     * @return
     * @throws ProfessionalException
     */
    public static List<Integer> idsDistinctChange(String ids)throws ProfessionalException {
        if(StringUtils.isBlank(ids)){
            throw new ProfessionalException("编号不能为空");
        }
        List<String> idList = new ArrayList<>();
        String[] idArr = ids.split(",");
        if(idArr != null && idArr.length != 0){
            for (String idStr : idArr) {
                // Duplicates are removed by exact string text before conversion, keeping
                // first-occurrence order.
                if(StringUtils.isNotBlank(idStr) && ! idList.contains(idStr)){
                    idList.add(idStr);
                }
            }
        }
        try{
            // The strings are written as a JSON array and parsed back as Integers, so one
            // non-numeric entry fails the whole call with ProfessionalException.
            return JSONObject.parseArray(JSONUtils.objectToJSON(idList),Integer.class);
        }catch (Exception e){
            LOGGER.error(ids+"转换异常",e);
            throw new ProfessionalException(ids+"编号无效");
        }
    }

    /**
     * 取得日期 集合
     *
     * @param dateStr
     * @return
     */
    public static List<Date> datesChange(String dateStr, boolean isDates) throws GeneralException {
        if(StringUtils.isBlank(dateStr)){
            throw new ProfessionalException("时间字符不能为空");
        }
        List<Date> dates = new ArrayList<>();
        // With isDates the text is a comma-separated list of yyyyMMdd dates, each parsed on its
        // own; otherwise it must be exactly two yyyyMMdd dates joined by '-', which
        // DateUtils.getMonthBetweenDate expands, and any other count of parts throws.
        if(isDates){
            // 特定时间
            List<String> dateList = Arrays.asList(dateStr.split(","));
            if (dateList != null && ! dateList.isEmpty()) {
                for (String date : dateList) {
                    dates.add(DateUtils.getDateTime(date, "yyyyMMdd"));
                }
            }
        }else{
            List<String> dateList = Arrays.asList(dateStr.split("-"));
            if(dateList != null && !dateList.isEmpty() && dateList.size() == 2){//长度是 2
                dates = DateUtils.getMonthBetweenDate(DateUtils.getDateTime(dateList.get(0), "yyyyMMdd"), DateUtils.getDateTime(dateList.get(1), "yyyyMMdd"));
            }else {
                throw new ProfessionalException("给定时间区间不正确[" + dateStr + "]");
            }
        }
        return dates;
    }

    /**
     * 手机号字符串 转集合
     * @param mobiles 以英文逗号 分隔的 字符串
     * @return
     * @throws ProfessionalException
     */
    public static List<String> mobilesChange(String mobiles)throws ProfessionalException {
        if(StringUtils.isBlank(mobiles)){
            throw new ProfessionalException("手机号码不能为空");
        }

        // Pieces are neither trimmed nor filtered, and Arrays.asList gives a fixed-size list
        // backed by the split array, so callers cannot add or remove entries.
        return Arrays.asList(mobiles.split(","));
    }

    /***
     * 数组 平均分组
     * @param source
     * @param n
     * @param <T>
     * @return
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n){
        // The first (size % n) groups each take one extra element; n must be above 0 for the
        // division. Example: size 10, n 3 gives remainder 1 and quotient 3, so the ranges are
        // [0,4), [4,7), [7,10). When n exceeds size the trailing groups are empty, and each group
        // is a subList view of source, not a copy.
        List<List<T>> result=new ArrayList<List<T>>();
        int remaider=source.size()%n;  //(先计算出余数)
        int number=source.size()/n;  //然后是商
        int offset=0;//偏移量
        for(int i=0;i<n;i++){
            List<T> value=null;
            if(remaider>0){
                value=source.subList(i*number+offset, (i+1)*number+offset+1);
                remaider--;
                offset++;
            }else{
                value=source.subList(i*number+offset, (i+1)*number+offset);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * 对象集合排序
     * @param list
     * @param isAsc 是否升序
     * @param props 属性名，object类型属性值的toString()值比较如果是数字将被当做数字比较
     * @param <E>
     */
    public static <E> void sort(List<E> list, final boolean isAsc, final String... props) {

        // Properties are compared in the given order and the first non-zero result decides. If
        // reading a property throws, the trace is printed and 0 is returned, because every earlier
        // property compared equal, so the pair counts as equal.
        Collections.sort(list, new Comparator<E>() {

            @Override
            public int compare(E o1, E o2) {
                int result = 0;
                String propName = "";
                try {
                    for (int i = 0; i < props.length; i++) {
                        propName = props[i];
                        result = compareObject(propName, isAsc, o1, o2);
                        if (result != 0) {
                            return result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    private static <E> int compareObject(String propName, boolean isAsc, E o1, E o2)throws Exception {

        // getDeclaredField only finds fields declared on the object's own class, not inherited
        // ones, and a null field value makes toString throw, which the comparator in sort turns
        // into a tie.
        Object p1 = forceGetFieldValue(o1, propName);
        Object p2 = forceGetFieldValue(o2, propName);
        String propStr1 = p1.toString();
        String propStr2 = p2.toString();
        if (p1 instanceof Number && p2 instanceof Number) {
            // Comparing as BigDecimal keeps numeric order: 10 versus 9 gives 10 first in
            // descending order, whereas text order would put "10" before "9".
            int cmp = new BigDecimal(propStr1).compareTo(new BigDecimal(propStr2));
            return isAsc ? cmp : -cmp;
        } else if (p1 instanceof Date && p2 instanceof Date) {
            long milliDate1 = ((Date) p1).getTime();
            long milliDate2 = ((Date) p2).getTime();
            // Both times are padded to the digit count of the larger one so that text order
            // matches numeric order, e.g. 999 and 1000 become "0999" and "1000".
            int length = Long.toString(Math.max(milliDate1, milliDate2)).length();
            propStr1 = addZero2Str(milliDate1, length);
            propStr2 = addZero2Str(milliDate2, length);
        }
        // Descending order swaps the operands instead of negating the result.
        return isAsc?propStr1.compareTo(propStr2):propStr2.compareTo(propStr1);
    }

    /**
     * 数字按指定整数位长度补0
     * @param longVar
     * @param maxLength
     * @return
     */
    public static String addZero2Str(Number longVar, int maxLength) {
        // Setting both minimum and maximum integer digits to maxLength fixes the width:
        // addZero2Str(42, 5) gives "00042", while a number with more digits keeps only its lowest
        // maxLength digits. Grouping is off so no separators appear.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumIntegerDigits(maxLength);// 设置整数位最大长度（不设置时不会补0）
        nf.setMinimumIntegerDigits(maxLength);// 设置整数位最短长度（该值放这里是必须的，否则不会补0）
        return nf.format(longVar);
    }

    public static Object forceGetFieldValue(Object obj, String fieldName) throws Exception {

        // Accessibility is switched on only for the read and restored afterwards.
        Field field = obj.getClass().getDeclaredField(fieldName);
        boolean accessible = field.isAccessible();
        if (!accessible) {
            field.setAccessible(true);
            Object fieldValue = field.get(obj);
            field.setAccessible(accessible);
            return fieldValue;
        }
        return field.get(obj);
    }
}
