/*
 * Base checked exception that carries a code, an ExpParamType saying how its text is to be filled
 * in, and a payload: a single msg, an ordered msgs list, kvModels, or both lists. The constructors
 * differ in whether they take a cause and in how they choose the payload type; the Object... forms
 * infer it from the runtime types of their arguments. getMessage returns JSON built from an
 * ExpInternationalEntity of this exception, and mapping refills the fields from JSON text.
 * Subclasses must supply getExpLevel.
 */
package com.dorvilin.common.exception;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.em.ExpParamType;
import com.dorvilin.common.em.ServerExp;
import com.dorvilin.common.internatonal.ExpInternationalEntity;
import com.dorvilin.common.model.exp.ExpKVModel;
import com.dorvilin.common.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统通用异常对象
 * */
public abstract class GeneralException extends Exception{

    //异常编码
    private String code;
    //异常内容类型
    private ExpParamType paramType;
    //异常消息内容
    private String msg;
    //异常内容 ：需要参数替换时使用
    private List<String> msgs;
    //异常内容 ：需要参数替换时使用[kv模式]
    private List<ExpKVModel> kvModels;

    /**
     * Returns the simple name of the runtime subclass, not GeneralException, so each subclass
     * reports its own name.
     */
    public String getApplication() {
        return this.getClass().getSimpleName();
    }



    public abstract String getExpLevel();

    /**
     * Replaces the usual Throwable text with JSON, so anything that reads getMessage sees a
     * serialized ExpInternationalEntity rather than msg.
     */
    @Override
    public String getMessage() {

        return JSONObject.toJSONString(new ExpInternationalEntity(this));
    }

    /**
     * Takes e's cause, not e itself, as the cause; msgs and kvModels become the same list objects
     * as in e, so a change made through either exception shows in both.
     */
    public GeneralException(GeneralException e) {
        super(e.getCause());
        this.code = e.getCode();
        this.paramType = e.getParamType();
        this.msg = e.getMsg();
        this.msgs = e.getMsgs();
        this.kvModels = e.getKvModels();
    }

    /**
     * SIMPLE keeps only msgs[0] and throws ArrayIndexOutOfBoundsException on an empty array;
     * STRING wraps the array in a fixed-size list backed by it; MAP, ALL or null leave msg, msgs
     * and kvModels all null.
     */
    public GeneralException(Throwable cause, String code, ExpParamType paramType, String... msgs) {
        super(cause);
        this.code = code;
        this.paramType = paramType;
        if (ExpParamType.SIMPLE.equals(paramType)){
            this.msg = msgs[0];
        }else if (ExpParamType.STRING.equals(paramType)){
            this.msgs = Arrays.asList(msgs);
        }
    }
    /**
     * The list is fixed-size, so adding to kvModels later throws UnsupportedOperationException.
     */
    public GeneralException(Throwable cause, String code, ExpKVModel... kvs) {
        super(cause);
        this.code = code;
        this.paramType = ExpParamType.MAP;
        this.kvModels = Arrays.asList(kvs);
    }
    /**
     * A call with exactly one String after the code resolves here as the most specific overload
     * and becomes SIMPLE; two or more Strings resolve to the String... form and become STRING.
     */
    public GeneralException(Throwable cause, String code, String msg) {
        this(cause, code, ExpParamType.SIMPLE,msg);
    }
    public GeneralException(Throwable cause, String code, String... msgs) {
        this(cause, code, ExpParamType.STRING,msgs);
    }
    /**
     * Infers the payload from runtime types. With one non-null argument, an ExpKVModel gives MAP
     * and anything else gives SIMPLE through toString. With several arguments, nulls are skipped,
     * ExpKVModels go to kvModels, and the rest go to msgs as strings.
     */
    public GeneralException(Throwable cause, String code, Object... msgs) {
        super(cause);
        this.code = code;
        if (Objects.nonNull(msgs) && msgs.length > 0) {
            if (msgs.length == 1){
                Object msg = msgs[0];
                if (Objects.nonNull(msg)){
                    if (msg instanceof ExpKVModel){
                        this.paramType = ExpParamType.MAP;
                        if (Objects.isNull(this.kvModels)) this.kvModels = new ArrayList<>();
                        this.kvModels.add((ExpKVModel) msg);
                    }else {
                        this.paramType = ExpParamType.SIMPLE;
                        this.msg = msg.toString();
                    }
                }
            }else {
                for (Object msg : msgs){
                    if (Objects.nonNull(msg)){
                        if (msg instanceof ExpKVModel){
                            if (Objects.isNull(this.kvModels)) this.kvModels = new ArrayList<>();
                            this.kvModels.add((ExpKVModel) msg);
                        }else {
                            if (Objects.isNull(this.msgs)) this.msgs = new ArrayList<>();
                            this.msgs.add(msg.toString());
                        }

                    }
                }
                // Later checks override earlier ones. Traces: ("a","b") gives STRING; ("a",kv)
                // gives MAP with "a" still kept in msgs; ("a","b",kv) gives ALL; ("a",null) leaves
                // paramType null, because one string is not enough for STRING.
                if (Objects.nonNull(this.msgs) && this.msgs.size() > 1){
                    this.paramType = ExpParamType.STRING;
                }
                if (Objects.nonNull(this.kvModels) && !this.kvModels.isEmpty()){
                    this.paramType = ExpParamType.MAP;
                }

                if (Objects.nonNull(this.msgs) && this.msgs.size() > 1) {
                    if (Objects.nonNull(this.kvModels) && !this.kvModels.isEmpty()) {
                        this.paramType = ExpParamType.ALL;
                    }
                }
            }

        }
        // Reached when no rule set a type, as with an empty or all-null array or a single string
        // among nulls; msg gets a fixed default text while any collected msgs stay.
        if (Objects.isNull(paramType)){
            this.paramType = ExpParamType.SIMPLE;
            this.msg = "通用异常";
        }

    }
    public GeneralException(Throwable cause, ServerExp exp) {
        this(cause, exp.getCode(), exp.getMessage());
    }
    public GeneralException(Throwable cause, String msg) {
        // Uses the code of the ServerExp constant 系统异常 as the default code.
        this(cause, ServerExp.系统异常.getCode(), msg);
    }
    @Deprecated
    public GeneralException(Throwable cause, Integer code, String msg) {
        this(cause, code.toString(), msg);
    }

    /**
     * Unlike the form that takes a cause, every type other than SIMPLE, including MAP, ALL and
     * null, stores the array in msgs, and a null paramType stays null.
     */
    public GeneralException(String code, ExpParamType paramType, String... msgs) {
        this.code = code;
        this.paramType = paramType;
        if (ExpParamType.SIMPLE.equals(paramType)){
            this.msg = msgs[0];
        }else {
            this.msgs = Arrays.asList(msgs);
        }
    }

    public GeneralException(String code, ExpKVModel... kvs) {
        this.code = code;
        this.paramType = ExpParamType.MAP;
        this.kvModels = Arrays.asList(kvs);
    }
    public GeneralException(String code, String msg) {
        this(code, ExpParamType.SIMPLE,msg);
    }
    public GeneralException(String code, String... msgs) {
        this(code, ExpParamType.STRING,msgs);
    }
    /**
     * Same type inference as the Object... constructor that takes a cause, only without a cause.
     */
    public GeneralException(String code, Object... msgs) {
        this.code = code;
        if (Objects.nonNull(msgs) && msgs.length > 0) {
            if (msgs.length == 1){
                Object msg = msgs[0];
                if (Objects.nonNull(msg)){
                    if (msg instanceof ExpKVModel){
                        this.paramType = ExpParamType.MAP;
                        if (Objects.isNull(this.kvModels)) this.kvModels = new ArrayList<>();
                        this.kvModels.add((ExpKVModel) msg);
                    }else {
                        this.paramType = ExpParamType.SIMPLE;
                        this.msg = msg.toString();
                    }
                }
            }else {
                for (Object msg : msgs){
                    if (Objects.nonNull(msg)){
                        if (msg instanceof ExpKVModel){
                            if (Objects.isNull(this.kvModels)) this.kvModels = new ArrayList<>();
                            this.kvModels.add((ExpKVModel) msg);
                        }else {
                            if (Objects.isNull(this.msgs)) this.msgs = new ArrayList<>();
                            this.msgs.add(msg.toString());
                        }

                    }
                }
                if (Objects.nonNull(this.msgs) && this.msgs.size() > 1){
                    this.paramType = ExpParamType.STRING;
                }
                if (Objects.nonNull(this.kvModels) && !this.kvModels.isEmpty()){
                    this.paramType = ExpParamType.MAP;
                }

                if (Objects.nonNull(this.msgs) && this.msgs.size() > 1) {
                    if (Objects.nonNull(this.kvModels) && !this.kvModels.isEmpty()) {
                        this.paramType = ExpParamType.ALL;
                    }
                }
            }

        }
        if (Objects.isNull(paramType)){
            this.paramType = ExpParamType.SIMPLE;
            this.msg = "通用异常";
        }

    }
    public GeneralException(ServerExp exp) {
        this(exp.getCode(), exp.getMessage());
    }
    public GeneralException(String msg) {
        this(ServerExp.系统异常.getCode(), msg);
    }
    @Deprecated
    public GeneralException(Integer code, String msg) {
        this(code.toString(), msg);
    }

    /**
     * If the top object has a non-blank "message" string, that string is parsed as the inner
     * object; otherwise the top object itself is read. Its "jsl" becomes code, "msg" becomes msg,
     * and "type" must name an ExpParamType.
     */
    protected void mapping(String jsonStr){
        try {
            // Proceeds only when JSONUtils.isJSON accepts the input. Any exception inside is
            // swallowed, such as valueOf on a missing or unknown type, which leaves code and msg
            // already set but paramType and the lists unchanged.
            if (JSONUtils.isJSON(jsonStr)){
                JSONObject obj = JSONObject.parseObject(jsonStr);
                String msg = obj.getString("message");
                if (StringUtils.isNotBlank(msg)){
                    obj = JSONObject.parseObject(msg);
                    setCode(obj.getString("jsl"));
                    setMsg(obj.getString("msg"));
                    setParamType(ExpParamType.valueOf(obj.getString("type")));
                    // Returning here keeps the outer object's fields from overwriting the inner
                    // ones.
                    mapping(obj);
                    return;
                }
                setCode(obj.getString("jsl"));
                setMsg(obj.getString("msg"));
                setParamType(ExpParamType.valueOf(obj.getString("type")));
                mapping(obj);
            }
        }catch (Exception e){}

    }

    /**
     * Parses "expVal" as a JSON object and fills msgs and kvModels from its arrays; an absent or
     * empty array leaves the current list untouched.
     */
    private void mapping(JSONObject jsonObj) {

        String expVal = jsonObj.getString("expVal");
        if (StringUtils.isNotBlank(expVal)){
            jsonObj = JSONObject.parseObject(expVal);
            JSONArray jsonArray = jsonObj.getJSONArray("msgs");
            if (Objects.nonNull(jsonArray) && jsonArray.size() > 0){
                // The array is written out and parsed again to get typed elements: strings for
                // msgs and ExpKVModel beans for kvModels.
                setMsgs(JSONObject.parseArray(jsonArray.toJSONString(), String.class));
            }
            jsonArray = jsonObj.getJSONArray("kvModels");
            if (Objects.nonNull(jsonArray) && jsonArray.size() > 0){
                setKvModels(JSONObject.parseArray(jsonArray.toJSONString(), ExpKVModel.class));
            }

        }

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ExpParamType getParamType() {
        return paramType;
    }

    public void setParamType(ExpParamType paramType) {
        this.paramType = paramType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Getters return the stored lists themselves, not copies.
     */
    public List<String> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<String> msgs) {
        this.msgs = msgs;
    }

    public List<ExpKVModel> getKvModels() {
        return kvModels;
    }

    public void setKvModels(List<ExpKVModel> kvModels) {
        this.kvModels = kvModels;
    }
}
