// Stands in for the AI SDK's HTTP method enum.
package app.http.model;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
