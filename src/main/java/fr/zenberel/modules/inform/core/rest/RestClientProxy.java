/*
 * Wraps the generated RestClient so that each call runs inside AbstractRestClientProxy's execute
 * and returns only the data of the ResultDTO answer. The same RestClient instance serves as both
 * RestClientSupport and RestClientRootUrl, so the parent class configures the very client that
 * sends the requests. reportIssue also assembles the multipart body before the call.
 */
package fr.zenberel.modules.inform.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.rest.dto.SheetDTO;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Routes every RestClient call through execute; callers get the data part of each ResultDTO.
 */
@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * Filled by the generated RestClientProxy_, which creates a RestClient_ here before calling
     * configureRestClient.
     */
    @RestService
    RestClient restClient;

    @Override
    protected RestClientSupport getRestClientSupport() {
        return restClient;
    }

    @Override
    protected RestClientRootUrl getRestClientRootUrl() {
        return restClient;
    }

    public InformConfiguration getConfiguration(final long sourceId) throws RestException {
        return execute(new RestExecutor<InformConfiguration>() {
            @Override
            public ResultDTO<InformConfiguration> execute() {
                return restClient.getConfiguration(sourceId);
            }
        }).getData();
    }

    /**
     * Uploads the report's JSON and its photos; gives the new report's id.
     */
    public String reportIssue(final long sourceId, String json, List<File> files) throws RestException {
        // The JSON part gets its own headers so that it goes out as application/json in UTF-8
        // inside the multipart body, rather than as a plain form field.
        final HttpHeaders jsonHeaders = new HttpHeaders();
        jsonHeaders.setContentType(new MediaType("application", "json", Charset.forName("UTF-8")));
        final MultiValueMap<String, Object> report = new LinkedMultiValueMap<String, Object>();
        // LinkedMultiValueMap keeps insertion order: the report part first, then one photos entry
        // per file, so two files give three parts.
        report.add("report", new HttpEntity<String>(json, jsonHeaders));
        // An empty list sends the report with no photos part.
        for (File file : files) {
            report.add("photos", new FileSystemResource(file));
        }
        // The data of the answer is the id the server gave the new report.
        return execute(new RestExecutor<String>() {
            @Override
            public ResultDTO<String> execute() {
                return restClient.reportIssue(sourceId, report);
            }
        }).getData();
    }

    public ArrayList<SheetDTO> getSheets(final String email) throws RestException {
        return execute(new RestExecutor<ArrayList<SheetDTO>>() {
            @Override
            public ResultDTO<ArrayList<SheetDTO>> execute() {
                return restClient.getSheets(email);
            }
        }).getData();
    }
}
