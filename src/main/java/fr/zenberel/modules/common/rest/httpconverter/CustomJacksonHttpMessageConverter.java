package fr.zenberel.modules.common.rest.httpconverter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Reads the JSON answers, skipping the fields that the models do not hold.
 */
public class CustomJacksonHttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public CustomJacksonHttpMessageConverter() {
        setObjectMapper(new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
    }
}
