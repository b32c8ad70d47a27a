// Stands in for the AI middleware SDK's exception-category record bean (no field of it is read by the app).
package com.welrarex.middlewareInterface.bean;

public class ExceptionCategoryBean {
}
