package app.model;

/**
 * What a view that implements ViewCallback shows.
 */
public class ViewData {
}
