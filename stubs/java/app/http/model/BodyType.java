// Stands in for the AI SDK's request body type enum (form fields or JSON).
package app.http.model;

public enum BodyType {
    FORM,
    JSON
}
