/*
 * Salesman model built on BizMan; defaultSalesman gives a placeholder with id 0 and an empty name.
 */
package com.dorvilin.meter.protocol.biz;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "营业员")
public class Salesman extends BizMan {

    public Salesman(){ }

    public Salesman(Integer id,String name){
        super(id,name);
    }

    public static Salesman defaultSalesman(){
        return new Salesman(0,"");
    }


}
