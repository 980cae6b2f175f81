package fr.zenberel.modules.common.rest.dto;

/**
 * Every platform API answer wraps its payload in "data".
 */
public class ResultDTO<T> {

    private T data;

    public T getData() {
        return data;
    }
}
