/*
 * Wraps the content list of one page of results, with T the type of each entry.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One page of a Prommt list answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Page<T> {

    /**
     * Starts as an empty list, so getContent returns null only after setContent is given null.
     */
    private List<T> content = new ArrayList<T>();

    public Page() {
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
