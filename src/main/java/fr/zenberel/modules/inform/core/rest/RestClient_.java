/*
 * Implements RestClient on a Spring RestTemplate. Each method puts its parameters into a variables
 * map, joins the root URL with the path template, and lets exchange expand the placeholders and
 * decode the body. Answers decode into the concrete subclasses ResultDTO_InformConfiguration,
 * ResultDTO_Sheets and ResultDTO_String, because a class literal cannot carry a generic type
 * argument. The root URL starts empty, so setRootUrl must run before any call for requests to
 * reach a host.
 */
package fr.zenberel.modules.inform.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.rest.dto.ResultDTO_InformConfiguration;
import fr.zenberel.modules.inform.core.rest.dto.ResultDTO_Sheets;
import fr.zenberel.modules.inform.core.rest.dto.ResultDTO_String;
import fr.zenberel.modules.inform.core.rest.dto.SheetDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    /**
     * The context is not used here. Only the two converters of the @Rest annotation apply.
     */
    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "";
        restTemplate.getMessageConverters().clear();
        // Order matters: RestTemplate uses the first converter that can handle the type and media
        // type, so JSON is tried before the form converter.
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * A replacement template does not get the two converters set in the constructor unless it is
     * given them too.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public ResultDTO<InformConfiguration> getConfiguration(long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        // GET sends no request entity; with sourceId 42 the URL becomes the root URL followed by
        // /moduleinform/42.
        return restTemplate.exchange(rootUrl + "/moduleinform/{sourceId}", HttpMethod.GET, null, ResultDTO_InformConfiguration.class, urlVariables).getBody();
    }

    public ResultDTO<String> reportIssue(long sourceId, MultiValueMap<String, Object> report) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        HttpHeaders httpHeaders = new HttpHeaders();
        // multipart/form-data makes FormHttpMessageConverter write each map entry as its own part,
        // each with its own headers, such as the JSON headers set by RestClientProxy.
        httpHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
        // Asks the server for a JSON answer, which the Jackson converter then decodes into
        // ResultDTO_String.
        httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<MultiValueMap<String, Object>>(report, httpHeaders);
        return restTemplate.exchange(rootUrl + "/moduleinform/{sourceId}/report", HttpMethod.POST, httpEntity, ResultDTO_String.class, urlVariables).getBody();
    }

    public ResultDTO<ArrayList<SheetDTO>> getSheets(String email) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("email", email);
        // The email is inserted into the query by URI template expansion, which encodes characters
        // not allowed there.
        return restTemplate.exchange(rootUrl + "/moduleinform/sheets?email={email}", HttpMethod.GET, null, ResultDTO_Sheets.class, urlVariables).getBody();
    }
}
