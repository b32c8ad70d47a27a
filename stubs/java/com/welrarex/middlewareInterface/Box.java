// Stands in for the AI middleware SDK's detection box bean (no field of it is read by the app).
package com.welrarex.middlewareInterface;

public class Box {
}
