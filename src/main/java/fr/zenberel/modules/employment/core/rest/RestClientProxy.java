/*
 * Wraps the generated RestClient so callers receive the payload of each call instead of its
 * ResultDTO envelope. Each public method packs its REST call into a RestExecutor and hands it to
 * the inherited execute, which may throw RestException. getData is then read from the returned
 * wrapper. The same restClient serves as both the support object and the root-URL object that the
 * base class asks for.
 */
package fr.zenberel.modules.employment.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.JobTitles;

import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * Injected by AndroidAnnotations. The subclass RestClientProxy_ assigns it in init_ before
     * configureRestClient runs.
     */
    @RestService
    RestClient restClient;

    @Override
    protected RestClientSupport getRestClientSupport() {return restClient;}

    @Override
    protected RestClientRootUrl getRestClientRootUrl() {
        return restClient;
    }

    /**
     * Shares the name getEmployment with the one-argument overload below, but returns a page of
     * search results rather than the configuration.
     */
    public EmploymentSearch getEmployment(final long sourceId, final String jobTitle, final String contractTypeIds, final long limit, final long page) throws RestException {
        // The anonymous executor captures the method parameters, which is why they are declared
        // final.
        ResultDTO<EmploymentSearch> resultDTO = execute(new RestExecutor<EmploymentSearch>() {
            @Override
            public ResultDTO<EmploymentSearch> execute() {
                return restClient.getEmployments(sourceId, jobTitle, contractTypeIds, limit, page);
            }
        });
        return resultDTO.getData();
    }

    public JobTitles getJobTitles(final long sourceId, final String jobTitle) throws RestException {
        ResultDTO<JobTitles> resultDTO = execute(new RestExecutor<JobTitles>() {
            @Override
            public ResultDTO<JobTitles> execute() {
                return restClient.getJobTitles(sourceId, jobTitle);
            }
        });
        return resultDTO.getData();
    }

    public EmploymentConfiguration getEmployment(final long sourceId) throws RestException {
        ResultDTO<EmploymentConfiguration> resultDTO = execute(new RestExecutor<EmploymentConfiguration>() {
            @Override
            public ResultDTO<EmploymentConfiguration> execute() {
                return restClient.getEmployment(sourceId);
            }
        });
        return resultDTO.getData();
    }
}
