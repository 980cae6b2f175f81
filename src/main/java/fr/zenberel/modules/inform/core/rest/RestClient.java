/*
 * Declares the module's three HTTP calls, each answered by a ResultDTO wrapper: a source's
 * configuration, posting one report, and listing reports by email. RestClient_ implements them by
 * joining the root URL with these path templates and expanding the placeholders from the
 * parameters. RestClientProxy builds the multipart body and unwraps the answers.
 */
package fr.zenberel.modules.inform.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.rest.dto.SheetDTO;

import java.util.ArrayList;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Answers are read by CustomJacksonHttpMessageConverter; the report goes out as multipart form
 * data.
 */
@Rest(converters = { CustomJacksonHttpMessageConverter.class, FormHttpMessageConverter.class })
public interface RestClient extends RestClientRootUrl, RestClientSupport {

    // sourceId fills the {sourceId} placeholder of the path.
    @Get("/moduleinform/{sourceId}")
    ResultDTO<InformConfiguration> getConfiguration(@Path long sourceId);

    /**
     * The report's JSON goes under "report", each photo file under "photos". The answer holds the
     * report's id.
     */
    @Post("/moduleinform/{sourceId}/report")
    ResultDTO<String> reportIssue(@Path long sourceId, @Body MultiValueMap<String, Object> report);

    // The email is not a path segment but the query value, filled through the {email} placeholder
    // like the path variables.
    @Get("/moduleinform/sheets?email={email}")
    ResultDTO<ArrayList<SheetDTO>> getSheets(@Path String email);
}
