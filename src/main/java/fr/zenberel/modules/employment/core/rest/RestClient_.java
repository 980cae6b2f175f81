/*
 * Implements RestClient on top of Spring's RestTemplate. Each method puts its arguments into a
 * name-keyed map, appends the endpoint template to rootUrl, issues a GET without a request entity
 * and returns the decoded body. Responses are read into concrete ResultDTO_ classes, giving
 * Jackson a class whose payload type is fixed despite generic erasure. rootUrl starts empty, so
 * setRootUrl must supply the host before any call.
 */
package fr.zenberel.modules.employment.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.JobTitles;
import fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_EmploymentConfiguration;
import fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_EmploymentSearch;
import fr.zenberel.modules.employment.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_JobTitles;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient {

    private RestTemplate restTemplate;
    private String rootUrl;

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "";
        // Clearing first removes RestTemplate's default converters, so only
        // CustomJacksonHttpMessageConverter decodes responses. A response it cannot read makes the
        // exchange throw.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public ResultDTO<EmploymentSearch> getEmployments(long sourceId, String jobTitle, String contractTypeIds, long limit, long page) {
        // RestTemplate expands each {name} placeholder from this map by key. For example, sourceId
        // 12, jobTitle "chef", limit 20, page 1 and contractTypeIds "3" give rootUrl +
        // /moduleemployment/12/search?what=chef&limit=20&page=1&contractTypes=3.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        urlVariables.put("contractTypeIds", contractTypeIds);
        urlVariables.put("jobTitle", jobTitle);
        urlVariables.put("limit", limit);
        urlVariables.put("page", page);
        // A null entity means no request body and no per-call headers.
        HttpEntity<?> httpEntity = null;
        org.springframework.http.ResponseEntity<ResultDTO_EmploymentSearch> response = restTemplate.exchange((rootUrl + "/moduleemployment/{sourceId}/search?what={jobTitle}&limit={limit}&page={page}&contractTypes={contractTypeIds}"), HttpMethod.GET, httpEntity, ResultDTO_EmploymentSearch.class, urlVariables);
        // getBody is null when the response carries no content.
        return response.getBody();
    }

    public ResultDTO<JobTitles> getJobTitles(long sourceId, String jobTitle) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        urlVariables.put("jobTitle", jobTitle);
        HttpEntity<?> httpEntity = null;
        org.springframework.http.ResponseEntity<ResultDTO_JobTitles> response = restTemplate.exchange((rootUrl + "/moduleemployment/{sourceId}/jobtext?query={jobTitle}"), HttpMethod.GET, httpEntity, ResultDTO_JobTitles.class, urlVariables);
        return response.getBody();
    }

    public ResultDTO<EmploymentConfiguration> getEmployment(long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        HttpEntity<?> httpEntity = null;
        org.springframework.http.ResponseEntity<ResultDTO_EmploymentConfiguration> response = restTemplate.exchange((rootUrl + "/moduleemployment/{sourceId}"), HttpMethod.GET, httpEntity, ResultDTO_EmploymentConfiguration.class, urlVariables);
        return response.getBody();
    }

}
